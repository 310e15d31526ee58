/*
 * Builds one summary row per PageSpeed audit that has opportunities. Each row totals the page
 * size, time savings and size savings from the audit's stored PageSpeed responses, and counts the
 * URLs with any positive figure. writeSegment writes the header, has summarizeOpportunity compute
 * each audit's totals, sorts the summaries and appends them, checking for cancel after each row.
 * createFinalTask returns valid only when the PageSpeed config is enabled.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.pagespeed.PagespeedAudit;
import seo.spider.ui.pagespeed.ReportDefinition;

import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

final class PageSpeedOpportunitiesReport extends seo.spider.reports.ReportWriter<ReportContext> {

    PageSpeedOpportunitiesReport(ReportContext reportContext) {
        super(Messages.translate("menu.report.pagespeed_opportunities_summary"), reportContext);
    }

    @Override
    protected final void writeSegment(SegmentInfo segment, ReportWriter writer) {

        // Seven headings, in the same order as the seven values appended for each summary below.
        writer.writeRow(Arrays.asList(
                Messages.translate("report.pagespeed_opportunities.heading.opportunity"),
                Messages.translate("report.pagespeed_opportunities.heading.number_of_urls_affected"),
                Messages.translate("report.pagespeed_opportunities.heading.total_size_bytes"),
                Messages.translate("report.pagespeed_opportunities.heading.total_savings_ms"),
                Messages.translate("report.pagespeed_opportunities.heading.total_savings_size_bytes"),
                Messages.translate("report.pagespeed_opportunities.heading.average_savings_ms"),
                Messages.translate("report.pagespeed_opportunities.heading.average_savings_size_bytes")
                ));

        // Audits without opportunities are dropped before any rows are built, and the rest are
        // ordered by sortScore from highest to lowest, so the export order depends only on that
        // score.
        final List<OpportunitySummary> summary = Arrays.stream(PagespeedAudit.values())
                .filter(PagespeedAudit::hasOpportunities)
                .map(PagespeedAudit::getAuditor)
                .map(this::summarizeOpportunity)
                .sorted(Comparator.comparingDouble(OpportunitySummary::sortScore).reversed())
                .toList();

        for (final OpportunitySummary record : summary) {
            writer.appendRow(Arrays.asList(
                    record.title,
                    record.urlsAffected,
                    record.totalSizeBytes,
                    record.totalSavingsMs,
                    record.totalSavingsBytes,
                    record.averageSavingsMs(),
                    record.averageSavingsBytes()
            ));
            // Checked after every row so that a cancel stops the export between rows.
            checkCancelled(writer);
        }
    }

    private OpportunitySummary summarizeOpportunity(ReportDefinition reportType) {

        int urlsAffected = 0;
        int sizeOfUrlsAffected = 0;
        int totalSavingsMs = 0;
        int totalSavingsSize = 0;

        final List<AbstractLink> pageSpeedRequests = reportType.buildRows(context.getResults(), context.getSeoElements());
        for (final AbstractLink pageSpeedRequest : pageSpeedRequests) {
            // Rows whose record yields no parsed response are skipped outright: they add nothing
            // to the totals and are not counted as affected.
            final Optional<PageSpeedResponse> response = FontResultCounter.parseRecord(pageSpeedRequest);

            if (response.isPresent()) {
                // Each figure is narrowed to int before summing, and the cast drops any fractional
                // part if the definition returns a floating-point value.
                final int sizeOfUrl = (int) reportType.totalBytes(response.get());
                final int savingsMs = (int) reportType.timeMsValue(response.get());
                final int savingsSize = (int) reportType.savingsBytesValue(response.get());

                // A URL counts as affected when any one figure is positive, so size 0, savings 150
                // ms and 0 bytes still adds one URL. The three sums below take every parsed
                // response, affected or not.
                if (sizeOfUrl > 0 || savingsMs > 0|| savingsSize > 0) {
                    ++urlsAffected;
                }

                sizeOfUrlsAffected += sizeOfUrl;
                totalSavingsMs += savingsMs;
                totalSavingsSize += savingsSize;
            }
        }
        return new OpportunitySummary(reportType.menuTitle(), urlsAffected, sizeOfUrlsAffected, totalSavingsMs, totalSavingsSize);
    }

    @Override
    protected final ValidationResult createFinalTask() {
        return context.getResults().getSpiderConfig().getPageSpeedConfig().isEnabled()
                ? ValidationResult.valid()
                : ValidationResult.invalid(Messages.translate("report.page_speed.not_configured"));
    }
}
