/*
 * Writes an accessibility report with one row per reported location of each accessibility issue on
 * each matching URL. Issue keys are gathered for one WCAG category, or for all selectable ones
 * when none is given, and buildRow pairs each key with its matching URLs and its issue definition.
 * For every URL that has an axe result, the rule matching the key is found, and each address of
 * each of its locations becomes a row. The mode decides whether rules come from a lookup filtered
 * by the key or from the full rule list.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportWriter;
import seo.spider.reports.SpiderReportContext;
import seo.spider.reports.ViolationCategory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;

public final class AccessibilityReport extends ReportExporter<SpiderReportContext> {

    /**
     * Picks the rule source in the export loop: VIOLATIONS filters by the key, and any other value
     * uses id185793919().
     */
    private final ViolationCategory mode;
    @Nullable
    private final uk.co.mivotor.seospider.accessibility.WcagCategory category;

    public AccessibilityReport(String reportName, SpiderReportContext context, ViolationCategory mode, @Nullable uk.co.mivotor.seospider.accessibility.WcagCategory category) {
        super(reportName, context);
        this.mode = mode;
        this.category = category;
    }

    @Override
    protected final void id1986286646(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter writer) {
        // Nine headings, in the same order as the nine values of each data row written below.
        writer.writeRow(Arrays.asList(uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.summary.heading.issue"), uk.co.mivotor.seospider.i18n.Messages.translate("table.column.address"), uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.heading.location"), uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.summary.heading.guidelines"), uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.summary.heading.user_impact"), uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.summary.heading.priority"), uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.heading.issue_description"), uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.heading.how_to_fix"), uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.heading.help_url")));
        this.id185793919(writer);
        AccessibilityReport report = this;
        uk.co.mivotor.seospider.accessibility.WcagCategory category2 = report.category;
        ArrayList<id1042291041> newList = new ArrayList();
        // Without a category, every category's keys are included
        if (category2 == null) {
            uk.co.mivotor.seospider.accessibility.WcagCategory.getSelectableCategories().forEach((each) -> {
                addKeys(each, newList);
            });
        } else {
            addKeys(category2, newList);
        }

        // Each key becomes one row group, kept in category order and then in the order
        // ElementGroups returns.
        List<id2070281971> rows = newList.stream().map((key) -> {
            return report.buildRow(key);
        }).toList();
        Iterator<id2070281971> rowIterator = rows.iterator();

        while(rowIterator.hasNext()) {
            id2070281971 element = rowIterator.next();
            Iterator urlIterator = element.id185793919.iterator();

            while(urlIterator.hasNext()) {
                uk.co.mivotor.seospider.data.AbstractLink url = (uk.co.mivotor.seospider.data.AbstractLink)urlIterator.next();
                // A URL with no axe result writes no rows, but the writer step after each URL
                // still runs.
                Optional maybeUrlInfo = uk.co.mivotor.seospider.c.id142006137.id1986286646(url);
                if (maybeUrlInfo.isPresent()) {
                    uk.co.mivotor.seospider.axe.AxeCoreResult urlInfo = (uk.co.mivotor.seospider.axe.AxeCoreResult)maybeUrlInfo.get();
                    List<uk.co.mivotor.seospider.axe.AxeRule> accessibilities;
                    // VIOLATIONS asks for rules limited to the key's own id185793919 value; other
                    // modes take the full list from id185793919().
                    if (report.mode == ViolationCategory.VIOLATIONS) {
                        accessibilities = urlInfo.id1986286646(Set.of(element.id1986286646.id185793919));
                    } else {
                        accessibilities = urlInfo.id185793919();
                    }

                    // Only the first rule whose id1986286646() equals the key's id1986286646 is
                    // reported, and any later rule with the same value is ignored.
                    Optional<uk.co.mivotor.seospider.axe.AxeRule> maybeAcc = accessibilities.stream().filter((item) -> {
                        return item.id1986286646().equals(element.id1986286646.id1986286646);
                    }).findFirst();
                    if (maybeAcc.isPresent()) {
                        id1042291041 accessibilityKey = element.id1986286646;
                        uk.co.mivotor.seospider.issues.Issue seoElemOptions = element.id142006137;
                        uk.co.mivotor.seospider.axe.AxeRule accessibility = maybeAcc.get();
                        Iterator locationIterator = accessibility.id().iterator();

                        // A rule with two locations of three addresses each gives six rows for
                        // this URL.
                        while(locationIterator.hasNext()) {
                            uk.co.mivotor.seospider.c.id1491090013 location = (uk.co.mivotor.seospider.c.id1491090013)locationIterator.next();
                            Iterator addrIterator = location.id1986286646().iterator();

                            while(addrIterator.hasNext()) {
                                String addr = (String)addrIterator.next();
                                writer.id142006137(List.of(accessibilityKey.id142006137.id1986286646(), url.id1193039905(), addr, accessibilityKey.id185793919.id1986286646(), accessibility.id142006137().id1986286646(), seoElemOptions.getPriority().getLocalizedName(), seoElemOptions.getType(), seoElemOptions.getPriority(), seoElemOptions.getMessage()));
                            }
                        }
                    }
                }

                this.id185793919(writer);
            }

            this.id185793919(writer);
        }

    }

    /**
     * Filter keys with no name from the lookup are dropped, so a category can add fewer keys than
     * ElementGroups lists.
     */
    private static void addKeys(uk.co.mivotor.seospider.accessibility.WcagCategory category, ArrayList<id1042291041> accKeys) {
        Iterator iterator = uk.co.mivotor.seospider.axe.ElementGroups.id1986286646(category).iterator();

        while(iterator.hasNext()) {
            SeoElementFilterKey key = (SeoElementFilterKey)iterator.next();
            uk.co.mivotor.seospider.c.id185793919.id1986286646(key).ifPresent((name) -> {
                accKeys.add(new id1042291041(name, key, category));
            });
        }

    }

    /**
     * Looks up the URLs matching the key's id142006137 across res.getSegmentCount() segments of
     * the crawl results, and the issue definition for that key, then bundles both with the key.
     */
    private id2070281971 buildRow(id1042291041 key) {
        seo.spider.results.CrawlSessionResults res = id185793919_2.id406866189();
        uk.co.mivotor.seospider.urllist.UrlListView matchingUrls = res.id1986286646(res.getSegmentCount(), id185793919_2.id1434253325(), key.id142006137);
        uk.co.mivotor.seospider.issues.Issue options = uk.co.mivotor.seospider.issues.IssueDefinitions.id1986286646(0, key.id142006137, null);
        return new id2070281971(key, options, matchingUrls);
    }
}
