/*
 * Builds the JavaScript boot-up time report from each page's PageSpeed boot-up audit. buildRows
 * collects records under the boot-up time filter key. The row writer emits one row per script
 * timing with source page, script URL, total CPU time, evaluation time and parse/compile time,
 * matching the five float-typed columns in order. formatSavings renders the audit's numeric value
 * as a decimal string, and getSavings returns the audit score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ScriptTiming;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

final class BootupTimeReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> getColumns() {
        return Arrays.asList(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.url"),
                ReportColumn.ofFloat("report.pagespeed.heading.total_cpu_time"),
                ReportColumn.ofFloat("report.pagespeed.heading.script_evaluation"),
                ReportColumn.ofFloat("report.pagespeed.heading.script_parse")
        );
    }

    @Override
    public final String getTitle() {
        return Messages.get("menu.report.pagespeed.bootuptime");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.bootuptime");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager rm, RowSink rowSink) {
        return rm.collect(rm.getConfigVersion(), rowSink, PageSpeedFilter.bootupTimeKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        return (response, rowSink, seoElements) -> {
            // Each script timing becomes its own row, and the source page URL is repeated on every
            // row so each row names the page it came from.
            for (ScriptTiming item : response.getLighthouseResult().getAudits().bootupTime().getScriptTimings().getItems()) {
                rowSink.addRow(Arrays.asList(seoElements.getSourceUrl(), item.getUrl(), item.getTotal(), item.getScripting(), item.getScriptParseCompile()));
            }
        };
    }

    @Override
    public final String formatSavings(PageSpeedResponse pageSpeedResponse) {
        Float t = pageSpeedResponse.getLighthouseResult().getAudits().bootupTime().getNumericValue();
        // A missing numeric value yields null rather than formatted text, so callers must accept a
        // null savings string from this report.
        if (t != null) {
            return NumberFormats.DECIMAL.format(t);
        }
        return null;
    }

    @Override
    public final Double getSavings(PageSpeedResponse pageSpeedResponse) {
        return pageSpeedResponse.getLighthouseResult().getAudits().bootupTime().getScore();
    }
}
