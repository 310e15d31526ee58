/*
 * Shows the text-compression audit label of each PageSpeed result alongside its source page.
 * buildRows selects records under the document-latency filter key. The row writer and
 * formatSavings both return the compression label from the audits. getSavings turns that label
 * into a flag with OptimizationAudits.isNotCompressionAudit.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.OptimizationAudits;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class TextCompression extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("pagespeed.column.insight.applies_text_compression")
        );
    }

    @Override
    public String getTitle() {
        return Messages.get("pagespeed.column.insight.applies_text_compression");
    }

    @Override
    public String getTitleLabel() {
        return Messages.getTooltip("pagespeed.column.insight.applies_text_compression");
    }

    @Override
    public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
        return results.createElement(results.getConfigVersion(), sink,
                PageSpeedFilter.documentLatencyKey).getRecords();
    }

    @Override
    public RowWriter getRowWriter() {
        return (rm, rs, rec) -> {
            // Writes a single two-cell row per record; no per-resource detail is listed for this
            // audit.
            final String label = rm.getElementView().getLighthouseResult()
                    .getAudits().getCompressionLabel();
            rs.addRow(Arrays.asList(rec.getResults(), label));
        };
    }

    @Override
    public String formatSavings(PageSpeedResponse response) {
        return response.getElementView().getLighthouseResult().getAudits().getCompressionLabel();
    }

    @Override
    public Double getSavings(PageSpeedResponse response) {
        // Derived from the formatted label: isNotCompressionAudit true gives 0.0, anything else
        // gives 1.0.
        return OptimizationAudits.isNotCompressionAudit(formatSavings(response)) ?
                0.0 : 1.0;
    }
}
