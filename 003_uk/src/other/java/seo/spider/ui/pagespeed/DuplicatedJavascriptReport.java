/*
 * Builds the duplicated JavaScript report from each page's PageSpeed duplicated-JS audit.
 * buildRows collects records under the duplicated JS filter key. The row writer emits the source
 * page, URL and source transfer bytes for each listed entry. getSavingsBytes reads the audit's
 * numeric value, formatSavings renders it as byte text, and getSavings returns the audit score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ListEntry;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.ByteFormatter;

public final class DuplicatedJavascriptReport extends PageSpeedReport {
    @Override
    public final List<ReportColumn<?>> getColumns() {
        return List.of(
            ReportColumn.of("report.pagespeed.heading.source_page"),
            ReportColumn.of("report.pagespeed.heading.url"),
            ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public final String getTitle() {
        return Messages.get("menu.report.pagespeed.insight.duplicated_javascript");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.get("menu.report.pagespeed.insight.duplicated_javascript");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager rm, RowSink rowSink) {
        return rm.collect(rm.getConfigVersion(), rowSink, PageSpeedFilter.duplicatedJsKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        return (pageSpeedResponse, rowSink, seoElements) -> {
            // Read once outside the loop because it is the same for every entry of this page.
            String sourceUrl = seoElements.getSourceUrl();
            for (ListEntry entry : pageSpeedResponse.getLighthouseResult().getAudits().duplicatedJavascript().getDetails().getItems()) {
                // Null URLs become an empty string and null byte counts become 0, so every row
                // carries three non-null cells even for incomplete entries.
                rowSink.addRow(Arrays.asList(
                    sourceUrl,
                    Objects.requireNonNullElse(entry.getUrl(), ""),
                    Objects.requireNonNullElse(entry.getSourceTransferBytes(), 0)
                ));
            }
        };
    }

    @Override
    public final String formatSavings(PageSpeedResponse response) {
        return ByteFormatter.format(getSavingsBytes(response));
    }

    @Override
    final Integer getSavingsBytes(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().duplicatedJavascript().getNumericValue();
    }

    /**
     * The annotation tells callers the audit score may be absent, so a null result has to be
     * handled.
     */
    @Nullable
    @Override
    public final Double getSavings(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().duplicatedJavascript().getScore();
    }
}
