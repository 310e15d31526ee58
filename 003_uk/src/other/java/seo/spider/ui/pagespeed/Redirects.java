/*
 * Shows the no-redirects audit label of each PageSpeed result beside its source page. buildRows
 * takes records under the document-latency filter key. The row writer, formatSavings and
 * getSavings all read the same label from the audits. getSavings then maps that label to a flag
 * through OptimizationAudits.isNotRedirectsAudit.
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

public final class Redirects extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("pagespeed.column.insight.no_of_redirects")
        );
    }

    @Override
    public String getTitle() {
        return Messages.get("pagespeed.column.insight.no_of_redirects");
    }

    @Override
    public String getTitleLabel() {
        return Messages.getTooltip("pagespeed.column.insight.no_of_redirects");
    }

    @Override
    public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
        return results.createElement(results.getConfigVersion(), sink,
                PageSpeedFilter.documentLatencyKey).getRecords();
    }

    @Override
    public RowWriter getRowWriter() {
        return (rm, rs, rec) -> {
            // Each record yields exactly one row, holding the source page and this label.
            final String label = rm.getElementView().getLighthouseResult()
                    .getAudits().getNoRedirectsLabel();
            rs.addRow(Arrays.asList(rec.getResults(), label));
        };
    }

    @Override
    public String formatSavings(PageSpeedResponse response) {
        return response.getElementView().getLighthouseResult().getAudits().getNoRedirectsLabel();
    }

    @Override
    public Double getSavings(PageSpeedResponse response) {
        // Reuses formatSavings so the flag and the displayed text come from one label: 0.0 when
        // isNotRedirectsAudit accepts it, otherwise 1.0.
        return OptimizationAudits.isNotRedirectsAudit(formatSavings(response)) ?
                0.0 : 1.0;
    }
}
