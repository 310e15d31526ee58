/*
 * Writes one row per target selector of each axe node that matches an enabled accessibility
 * filter, for every URL that filter lists. collectFilterKeys builds the descriptors, each pairing
 * a rule name with its filter key and WCAG category, and buildRow joins each descriptor to its
 * issue definition and matching URLs. writeSegment then loads each URL's stored axe result and
 * takes either violations or incomplete entries, as mode decides. createFinalTask lets the report
 * run only when accessibility inspection is on in the crawl config.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.axe.AccessibilityRuleNames;
import uk.co.mivotor.seospider.axe.AxeCoreResult;
import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;
import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.axe.AxeCoreIssue;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class AccessibilityReport extends ReportWriter<SpiderReportContext> {

    /**
     * Picks the result list rows come from: VIOLATIONS reads violations, any other value reads
     * incomplete results.
     */
    private final ViolationCategory mode;
    /**
     * Null widens the report to every selectable category from
     * WcagCategory.getSelectableCategories().
     */
    @Nullable
    private final WcagCategory elementSource;

    /**
     * A report enumerating accessibility issues per rule per url, showing description of how to fix.
     *
     * @param mode          VIOLATIONS reports violations for the element source, otherwise incomplete results are reported.
     * @param elementSource source to report on, or null for all sources.
     */
    public AccessibilityReport(String name, SpiderReportContext context, ViolationCategory mode, @Nullable WcagCategory elementSource) {
        super(name, context);
        this.mode = mode;
        this.elementSource = elementSource;
    }

    @Override
    protected final void writeSegment(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter writer) {
        uk.co.mivotor.utils.export.ReportWriter currentWriter = writer;
        // Nine header columns, in the same order as the values passed to appendRow below.
        writer.writeRow(Arrays.asList(new String[]{
                Messages.translate("report.accessibility.summary.heading.issue"),
                Messages.translate("table.column.address"),
                Messages.translate("report.accessibility.heading.location"),
                Messages.translate("report.accessibility.summary.heading.guidelines"),
                Messages.translate("report.accessibility.summary.heading.user_impact"),
                Messages.translate("report.accessibility.summary.heading.priority"),
                Messages.translate("report.accessibility.heading.issue_description"),
                Messages.translate("report.accessibility.heading.how_to_fix"),
                Messages.translate("report.accessibility.heading.help_url")
        }));
        checkCancelled(currentWriter);

        SpiderConfigPersistableState persistStateConfig = context.getResults().getSpiderConfig().getPersistableState();
        WcagCategory source = elementSource;

        /* If null - get filters for all accessibility element sources.
         * Otherwise - Get filters matching the specific source. */
        ArrayList<FilterDescriptor> filterKeys = new ArrayList<>();
        if (source == null) {
            WcagCategory.getSelectableCategories().forEach(elementSource -> collectFilterKeys(elementSource, filterKeys));
        } else {
            collectFilterKeys(source, filterKeys);
        }
        // Filter keys disabled in the persisted config are dropped here, so their rules give no
        // rows at all, even when stored results contain them.
        var enabledFilterKeys = filterKeys.stream().filter(f -> IssueDefinitions.isEnabled(f.key(), persistStateConfig)).toList();

        // pre-process links
        List<IssueGroup> links = enabledFilterKeys.stream().map(this::buildRow).toList();
        for (IssueGroup item : links) {
            ViolationCategory r = mode;
            for (var link : item.links) {
                // URLs with no stored axe result are skipped without writing a row.
                Optional<AxeCoreResult> result = AccessibilityResultStore.loadResult(link);
                if (result.isPresent()) {
                    // In VIOLATIONS mode only violations for the descriptor's own category are
                    // searched, while incomplete mode searches all incomplete entries. Either way
                    // only the first entry whose rule id equals the descriptor's rule name is
                    // used.
                    Optional<AxeCoreIssue> ruleResultOpt = r == ViolationCategory.VIOLATIONS
                            ? result.get().getViolationsFor(Set.of(item.descriptor.category())).stream()
                            .filter(ruleResult -> ruleResult.getRuleId().equals(item.descriptor.name()))
                            .findFirst()
                            : result.get().getIncomplete().stream()
                            .filter(ruleResult -> ruleResult.getRuleId().equals(item.descriptor.name()))
                            .findFirst();
                    if (ruleResultOpt.isPresent()) {
                        // this can be more than 1 line if report has multinode details
                        var fd = item.descriptor;
                        var i = item.issue;
                        var ruleResult = ruleResultOpt.get();
                        // Each selector of each node is its own row, so a rule with two nodes
                        // holding one and three selectors writes four rows for that URL.
                        for (var node : ruleResult.getNodes()) {
                            for (String location : node.getTargetSelectors()) {
                                currentWriter.appendRow(List.of(
                                        fd.key().getLocalizedName(),
                                        link.getUrl(),
                                        location,
                                        fd.category().getLocalizedName(),
                                        ruleResult.getImpact().getLocalizedName(),
                                        i.getPriority().getLocalizedName(),
                                        i.getMessage(),
                                        i.getTitle(),
                                        i.getHelpText()
                                ));
                            }
                        }
                    }
                }
                // Cancellation is checked after each URL, whether or not it wrote rows, and again
                // after each issue group.
                checkCancelled(currentWriter);
            }
            checkCancelled(currentWriter);
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        CrawlSessionResults results = context.getResults();

        // Without accessibility inspection there are no axe results to report, so the report is
        // invalid and carries a translated reason.
        return results.getSpiderConfig().getCrawlConfig().getInspectAccessibility()
                ? ValidationResult.valid()
                : ValidationResult.invalid(Messages.translate("report.accessibility.not_configured"));
    }

    /**
     * Appends to items one descriptor for each key mapped to the category. Keys for which
     * AccessibilityRuleNames has no rule name are left out, so a category can add nothing.
     */
    private static void collectFilterKeys(WcagCategory elementSource, ArrayList<FilterDescriptor> items) {
        List<SeoElementFilterKey> filterKeys;
        filterKeys = WcagLevelMapping.keysOf(elementSource);
        for (var filterKey : filterKeys) {
            AccessibilityRuleNames.getRuleName(filterKey).ifPresent(v -> items.add(new FilterDescriptor(v, filterKey, elementSource)));
        }
    }

    /**
     * The issue is created with id 0 from the persisted config and only supplies priority,
     * message, title and help text for the rows. The URL list comes from the crawl's filter result
     * for the descriptor's key.
     */
    private IssueGroup buildRow(FilterDescriptor item) {
        CrawlSessionResults results = context.getResults();
        UrlListView filtered = results.getFilterResult(results.getSegmentCount(), context.getSeoElements(), item.key());

        Issue issue = IssueDefinitions.createIssue(0, item.key(), results.getSpiderConfig().getPersistableState());
        return new IssueGroup(item, issue, filtered);
    }
}
