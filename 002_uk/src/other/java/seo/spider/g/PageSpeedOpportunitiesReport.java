/*
 * Writes a summary of PageSpeed opportunities, one row per opportunity, with a URL count and
 * summed size and savings figures. The list of opportunities joins every PageSpeedAudit in the
 * OPPORTUNITIES category with two more id945878610 implementations. Each is summarized over the
 * crawl data held in the shared context, and rows are sorted by their second column, largest
 * first.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportWriter;
import seo.spider.reports.SpiderReportContext;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import seo.spider.config.SegmentInfo;

final class PageSpeedOpportunitiesReport extends ReportExporter<SpiderReportContext> {

    PageSpeedOpportunitiesReport(SpiderReportContext context) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("menu.report.pagespeed_opportunities_summary"), context);
    }

    @Override
    protected final void id1986286646(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter writer) {
        PageSpeedOpportunitiesReport report = this;
        writer.writeRow(Arrays.asList(uk.co.mivotor.seospider.i18n.Messages.translate("report.pagespeed_opportunities.heading.opportunity"), uk.co.mivotor.seospider.i18n.Messages.translate("report.pagespeed_opportunities.heading.number_of_urls_affected"), uk.co.mivotor.seospider.i18n.Messages.translate("report.pagespeed_opportunities.heading.total_size_bytes"), uk.co.mivotor.seospider.i18n.Messages.translate("report.pagespeed_opportunities.heading.total_savings_ms"), uk.co.mivotor.seospider.i18n.Messages.translate("report.pagespeed_opportunities.heading.total_savings_size_bytes"), uk.co.mivotor.seospider.i18n.Messages.translate("report.pagespeed_opportunities.heading.average_savings_ms"), uk.co.mivotor.seospider.i18n.Messages.translate("report.pagespeed_opportunities.heading.average_savings_size_bytes")));
        // Collected into an ArrayList explicitly, so the list stays mutable for the two add calls
        // that follow.
        List<seo.spider.ui.h.id945878610> opportunities = (List)Stream.of(seo.spider.ui.insights.PageSpeedAudit.values()).filter((type) -> {
            return type.id142006137() == uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory.OPPORTUNITIES;
        }).map(seo.spider.ui.insights.PageSpeedAudit::id1986286646).collect(Collectors.toCollection(ArrayList::new));
        opportunities.add(new seo.spider.ui.h.id1500234459());
        opportunities.add(new seo.spider.ui.h.id247932021());
        // Uses comparingDouble over the int from id142006137(), reversed, so the opportunity with
        // the most affected URLs comes first; ties keep list order because the stream sort is
        // stable.
        List<id1339189948> summaries = opportunities.stream().map(report::summarize).sorted(Comparator.comparingDouble(id1339189948::id142006137).reversed()).toList();
        Iterator<id1339189948> iterator = summaries.iterator();

        while(iterator.hasNext()) {
            id1339189948 summary = iterator.next();
            // Seven values per row, matching the seven headings in order.
            writer.appendRow(Arrays.asList(new Serializable[]{summary.id1986286646(), Integer.valueOf(summary.id142006137()), Integer.valueOf(summary.id185793919()), Integer.valueOf(summary.id406866189()), Integer.valueOf(summary.id()), Integer.valueOf(summary.id234677204()), Integer.valueOf(summary.id1434253325())}));
            this.id185793919(writer);
        }

    }

    private id1339189948 summarize(seo.spider.ui.h.id945878610 opportunity) {
        // urlCount counts every URL the opportunity returns, including ones without a PageSpeed
        // response, which add nothing to the sums.
        List urls = opportunity.id1986286646(id185793919_2.id406866189(), id185793919_2.id1434253325());
        int urlCount = urls.size();
        int sizeBytes = 0;
        int savingsMs = 0;
        int savingsBytes = 0;

        Iterator iterator = urls.iterator();
        while(iterator.hasNext()) {
            uk.co.mivotor.seospider.data.AbstractLink url = (uk.co.mivotor.seospider.data.AbstractLink)iterator.next();
            Optional info = uk.co.mivotor.seospider.api.pagespeed.FontResultCounter.id1986286646(url);
            if (info.isPresent()) {
                uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result = (uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse)info.get();
                // Each running total is cast back to int after every addition.
                sizeBytes = (int)(sizeBytes + opportunity.id142006137(result));
                savingsMs = (int)(savingsMs + opportunity.id1986286646(result));
                savingsBytes = (int)(savingsBytes + opportunity.id185793919(result));
            }
        }

        // The summary is built from the opportunity's id185793919() plus the four totals, and the
        // seven written values are read back from it.
        return new id1339189948(opportunity.id185793919(), urlCount, sizeBytes, savingsMs, savingsBytes);
    }
}
