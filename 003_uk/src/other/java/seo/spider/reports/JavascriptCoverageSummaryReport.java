/*
 * Builds a report of unused JavaScript across crawled pages. Each page flagged by the
 * unused-JavaScript detector has its stored PageSpeed data parsed, and every resource item is
 * merged by resource URL with JavascriptCoverageEntry.combine, so one entry sums a script's data
 * over all pages that load it. Entries are then sorted by affected URL count, highest first, and
 * written as rows whose six columns follow the header order.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.pagespeed.PagespeedIssue;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedJsonParser;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ResourceItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.report.ReportWriter;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Generate a report javascript coverage elements
 */
final class JavascriptCoverageSummaryReport extends ExportTask<ReportContext> {
    JavascriptCoverageSummaryReport(final ReportContext context) {
        super(Messages.get("menu.report.javascript_coverage_summary"), context);
    }

    @Override
    protected final void writeBody(final SegmentInfo segment, final ReportWriter writer) {
        writer.writeHeader(Arrays.asList(
                Messages.get("report.coverage.heading.resource"),
                Messages.get("report.coverage.heading.total_bytes"),
                Messages.get("report.coverage.heading.average_unused_bytes"),
                Messages.get("report.coverage.heading.average_unused_percentage"),
                Messages.get("report.coverage.heading.affected_urls"),
                Messages.get("report.coverage.heading.unused_urls")
        ));

        // Load all matching elements and group by resource when writing report
        final Map<String, JavascriptCoverageEntry> coverage = new HashMap<>();

        // Pages whose PageSpeed data cannot be parsed are skipped by the empty Optional below.
        final List<AbstractCacheableData> entries = PagespeedIssue.UNUSED_JAVASCRIPT.getDetector()
                .collect(context.getConfig(), context.getResults());

        entries.forEach((final AbstractCacheableData entry) -> {
            // Byte counts are narrowed with intValue before merging; the first item for a URL is
            // stored as is and later ones are combined into it.
            PageSpeedJsonParser.parse(entry)
                    .ifPresent(report ->
                            report.getAudit().getDetails().getItems().getDetails().getResources()
                                    .forEach((final ResourceItem item) -> coverage.merge(
                                            item.getUrl(),
                                            new JavascriptCoverageEntry(item.getUrl(), entry.getPageLabel(), item.getTotalBytes().intValue(), item.getWastedBytes().intValue()),
                                            JavascriptCoverageEntry::combine
                                    ))
                    );

            // Divider between sets
            writeSpacer(writer);
        });

        final List<JavascriptCoverageEntry> combined = new ArrayList<>(coverage.values());
        // Entries with equal affected counts keep HashMap iteration order, which is unspecified.
        combined.sort(Comparator.comparingLong(JavascriptCoverageEntry::getAffectedUrls).reversed());

        for (final JavascriptCoverageEntry result : combined) {
            writer.writeRow(Arrays.asList(
                    result.getUrl(),
                    Long.toString(result.getTotalBytes()),
                    Long.toString(result.getAverageUnusedBytes()),
                    NumberFormats.PERCENTAGE.format(result.getAverageUnusedPercentage()),
                    Long.toString(result.getAffectedUrls()),
                    Long.toString(result.getUnusedUrls())
            ));

            // Each resource row is followed by a spacer line.
            writeSpacer(writer);
        }
    }
}
