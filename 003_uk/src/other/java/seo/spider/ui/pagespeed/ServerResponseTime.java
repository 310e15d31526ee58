/*
 * Shows the server-response audit label of each PageSpeed result next to its source page. Records
 * come from the document-latency filter key, the same key the redirect and compression reports
 * use. The row writer and formatSavings read the same server-response label. getSavings passes
 * that label to OptimizationAudits.isNotServerResponseAudit to choose its value.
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

public final class ServerResponseTime extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("pagespeed.column.insight.server_responds_quickly")
        );
    }

    @Override
    public String getTitle() {
        return Messages.get("pagespeed.column.insight.server_responds_quickly");
    }

    @Override
    public String getTitleLabel() {
        return Messages.getTooltip("pagespeed.column.insight.server_responds_quickly");
    }

    @Override
    public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
        return results.createElement(results.getConfigVersion(), sink,
                PageSpeedFilter.documentLatencyKey).getRecords();
    }

    @Override
    public RowWriter getRowWriter() {
        return (rm, rs, rec) -> {
            // One row per record: the source page and the label, in the two columns declared
            // above.
            final String label = rm.getElementView().getLighthouseResult()
                    .getAudits().getServerResponseLabel();
            rs.addRow(Arrays.asList(rec.getResults(), label));
        };
    }

    @Override
    public String formatSavings(PageSpeedResponse response) {
        return response.getElementView().getLighthouseResult().getAudits().getServerResponseLabel();
    }

    @Override
    public Double getSavings(PageSpeedResponse response) {
        // The label goes through formatSavings, so text and flag never disagree. The result is 0.0
        // when isNotServerResponseAudit returns true, else 1.0.
        return OptimizationAudits.isNotServerResponseAudit(formatSavings(response)) ?
                0.0 : 1.0;
    }
}
