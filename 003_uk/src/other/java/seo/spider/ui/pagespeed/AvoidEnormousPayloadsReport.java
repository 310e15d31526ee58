/*
 * Builds the network payload report from each page's PageSpeed total byte weight audit. buildRows
 * asks the results manager for records under the payload filter key at the current config version.
 * The row writer turns each resource in the audit's details into a row of source page, resource
 * URL and total bytes, in the same order as getColumns. The audit's numeric value feeds both the
 * formatted savings text and the score through extractIntValue, while getSavings returns the
 * audit's own score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ResourceBytes;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.ByteFormatter;

final class AvoidEnormousPayloadsReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> getColumns() {
        return Arrays.asList(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size")
        );
    }

    @Override
    public final String getTitle() {
        return Messages.get("menu.report.pagespeed.avoid_enormous_network_payloads");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.avoid_enormous_network_payloads");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager rm, RowSink rowSink) {
        return rm.collect(rm.getConfigVersion(), rowSink, PageSpeedFilter.payloadKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        // Each resource item becomes one row, and the three values line up with the three columns,
        // so adding a column means adding a value here in the same position.
        return (response, rowSink, seoElements) -> {
            for (ResourceBytes item : response.getLighthouseResult().getAudits().totalByteWeight().getDetails().getItems()) {
                rowSink.addRow(Arrays.asList(seoElements.getSourceUrl(), item.getUrl(), item.getTotalBytes()));
            }
        };
    }

    @Override
    public final String formatSavings(PageSpeedResponse pageSpeedResponse) {
        return ByteFormatter.format(extractIntValue(pageSpeedResponse));
    }

    @Override
    public final double getScore(PageSpeedResponse pageSpeedResponse) {
        // The Integer byte total is widened to double, so a page weighing 2,500,000 bytes scores
        // 2500000.0.
        return extractIntValue(pageSpeedResponse);
    }

    /**
     * Shared by formatSavings and getScore so both read the same audit field.
     */
    private static Integer extractIntValue(PageSpeedResponse pageSpeedResponse) {
        return pageSpeedResponse.getLighthouseResult().getAudits().totalByteWeight().getNumericValue();
    }

    @Override
    public final Double getSavings(PageSpeedResponse pageSpeedResponse) {
        return pageSpeedResponse.getLighthouseResult().getAudits().totalByteWeight().getScore();
    }
}
