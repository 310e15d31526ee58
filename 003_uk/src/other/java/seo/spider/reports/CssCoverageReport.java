/*
 * Aggregates PageSpeed unused-CSS audit data across the crawl into one row per CSS resource. For
 * each page the unused CSS rules auditor finds, the stored PageSpeed JSON is parsed and each
 * unused-CSS item is merged into a map keyed by resource URL. The merged entries are then sorted
 * by affected URL count, most first, and written with total bytes, average unused bytes and
 * percentage, affected URLs and unused URLs. A page whose JSON yields an empty result adds
 * nothing.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.pagespeed.PagespeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedJsonParser;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ResourceItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.NumberFormat;

final class CssCoverageReport extends TypedReport<ReportContext> {
    CssCoverageReport(ReportContext context) {
        super(Messages.translate("menu.report.css_coverage_summary"), context);
    }

    @Override
    protected final void populateTable(SegmentInfo segmentInfo, ReportWriter writer) {
        // Write heading.
        writer.writeRow(
            Arrays.asList(
                Messages.translate("report.coverage.heading.resource"),
                Messages.translate("report.coverage.heading.total_bytes"),
                Messages.translate("report.coverage.heading.average_unused_bytes"),
                Messages.translate("report.coverage.heading.average_unused_percentage"),
                Messages.translate("report.coverage.heading.affected_urls"),
                Messages.translate("report.coverage.heading.unused_urls")));

        // Keyed by resource URL, so a stylesheet used by many pages becomes one entry.
        Map<String, UrlStats> entriesByUrl = new HashMap<>();

        // Aggregate entries for all the pages
        for (AbstractLink record : PagespeedAudit.UNUSED_CSS_RULES.getAuditor().find(
            context.getConfig(),
            context.getSnapshot())) {
            PageSpeedJsonParser.parse(record)
                .ifPresent(
                    (pagespeed) -> {
                        for (ResourceItem item : pagespeed.getAudits()
                            .getUnusedCss()
                            .getDetails()
                            .getEntries()
                            .getItems()) {
                            // The first item for a resource is stored as is; later items for the
                            // same URL are combined with UrlStats::merge.
                            entriesByUrl.merge(item.getUrl(),
                                new UrlStats(item.getUrl(),
                                    record.getUrl(),
                                    item.getTotalBytes().intValue(),
                                    item.getWastedBytes().intValue()),
                                UrlStats::merge);
                        }
                    });
            // Flushed after each audited page, whether or not it added entries.
            flushWriter(writer);
        }

        List<UrlStats> entries = new ArrayList<>(entriesByUrl.values());
        // Reversed so the resource seen on the most pages comes first, e.g. one on 12 pages before
        // one on 3; ties keep HashMap iteration order, which is unspecified.
        entries.sort(Comparator.comparingLong(UrlStats::getAffectedUrls).reversed());

        // Write all the entries
        for (UrlStats entry : entries) {
            writer.appendRow(
                Arrays.asList(
                    entry.getUrl(),
                    Long.toString(entry.getTotalBytes()),
                    Long.toString(entry.getAverageUnusedBytes()),
                    NumberFormat.TWO_DEC_PERCENTAGE.format(entry.getAverageUnusedPercentage()),
                    Long.toString(entry.getAffectedUrls()),
                    Long.toString(entry.getUnusedUrls())
                ));
            flushWriter(writer);
        }
    }
}
