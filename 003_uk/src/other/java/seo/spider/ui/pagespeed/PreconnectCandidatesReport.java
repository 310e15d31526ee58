/*
 * Collects records under the network tree filter key and, for each page, writes one row per
 * preconnect candidate origin with its wasted milliseconds. The candidate details are optional and
 * their item list may be null, so the row writer checks both before looping. getSavingsMs
 * overrides the base hook with the audit's numeric value. getSavings and formatSavings both read
 * the inherited getSavingsMsValue.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.CandidateValue;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.OriginWastedItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * PageSpeed report listing preconnect candidate origins with their potential savings.
 */
public final class PreconnectCandidatesReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> getColumns() {
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.origin"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_ms")
        );
    }

    @Override
    public final String getTitle() {
        return Messages.get("menu.report.pagespeed.insight.preconnect_candidates");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.insight.preconnect_candidates");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager rm, RowSink rowSink) {
        return rm.collect(rm.getConfigVersion(), rowSink, PageSpeedFilter.networkTreeKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        return (response, rowSink, seoElements) -> {
            // An absent candidate becomes null here and then a null item list, so a page without
            // candidates adds no rows rather than failing.
            CandidateValue details = response.getLighthouseResult().getAudits().preconnectCandidates().getDetails().getCandidate().orElse(null);
            List<OriginWastedItem> items = details == null ? null : details.getItems();
            if (items != null) {
                for (OriginWastedItem item : items) {
                    rowSink.addRow(Arrays.asList(seoElements.getSourceUrl(), item.getOrigin(), item.getWastedMs()));
                }
            }
        };
    }

    @Override
    public final Double getSavings(PageSpeedResponse pageSpeedResponse) {
        // Maps any positive saving to 0 and anything else to 1; for example, 120 ms gives 0.0 and
        // 0 ms gives 1.0.
        return getSavingsMsValue(pageSpeedResponse) > 0 ? 0d : 1d;
    }

    @Override
    public final String formatSavings(PageSpeedResponse pageSpeedResponse) {
        // Formats the same inherited value with the millisecond pattern and appends " ms".
        return NumberFormats.MILLIS.format(getSavingsMsValue(pageSpeedResponse)) + " ms";
    }

    @Override
    final Integer getSavingsMs(PageSpeedResponse pageSpeedResponse) {
        return pageSpeedResponse.getLighthouseResult().getAudits().preconnectCandidates().getNumericValue();
    }
}
