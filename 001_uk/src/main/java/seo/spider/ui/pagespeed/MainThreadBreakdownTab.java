/*
 * Builds the main-thread work breakdown report for pages the MAIN_THREAD_WORK PageSpeed filter
 * matched. Unlike the per-item tabs, rowFiller writes exactly one CSV row per page and spreads the
 * audit's per-category CPU times across seven columns. headings names those columns, and their
 * order must match the getters in rowFiller because values are placed by position. formatValue and
 * score2 summarise the same audit as total main-thread milliseconds and its score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.CpuTimeAudit;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

final class MainThreadBreakdownTab extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> headings() {
        // Positions pair one-to-one with the values in rowFiller: script evaluation, style and
        // layout, other, parse and compile, HTML and CSS parsing, paint/composite/render and
        // garbage collection.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofInteger("report.pagespeed.heading.script_evaluation"),
                ReportColumn.ofInteger("report.pagespeed.heading.style_layout"),
                ReportColumn.ofInteger("report.pagespeed.heading.other"),
                ReportColumn.ofInteger("report.pagespeed.heading.script_parsing_compilation"),
                ReportColumn.ofInteger("report.pagespeed.heading.parse_html_css"),
                ReportColumn.ofInteger("report.pagespeed.heading.rendering"),
                ReportColumn.ofInteger("report.pagespeed.heading.garbage_collection"));
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.mainthreadbreakdown");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.mainthreadbreakdown");
    }

    @Override
    public List<AbstractLink> buildRows(CrawlSessionResults crawlSessionResults,
                                        CrawlDiffType diffType) {

        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(), diffType,
                PageSpeedFilter.MAIN_THREAD_WORK).urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (res, csvWriter, page) -> {
            // The audit is fetched once and every column comes from it, so all values in a row
            // describe the same response.
            CpuTimeAudit cpuTime = res.getLighthouseResult().getAudits().getMainthreadWorkBreakdown();
            // Eight values: the page URL, then seven category timings. Reordering either this list
            // or the headings without the other puts data under the wrong heading.
            csvWriter.appendRow(Arrays.asList(
                    page.getUrl(),
                    cpuTime.getScriptEvaluationMs(),
                    cpuTime.getStyleLayoutMs(),
                    cpuTime.getOtherMs(),
                    cpuTime.getScriptParseCompileMs(),
                    cpuTime.getParseHtmlMs(),
                    cpuTime.getPaintCompositeRenderMs(),
                    cpuTime.getGarbageCollectionMs()));
        };
    }

    @Override
    public String formatValue(PageSpeedResponse response) {
        Float mainThreadWorkMs;
        // The total is assigned and null-checked in one expression; a missing total gives null
        // instead of text.
        if ( (mainThreadWorkMs = response.getLighthouseResult().getAudits().getMainthreadWorkBreakdown().getMainThreadWorkMillis()) != null) {
            // Uses the TWO_DEC format for the float total, where the other millisecond tabs use
            // USER.
            return NumberFormat.TWO_DEC.format(mainThreadWorkMs) + " ms";
        } else {
            return null;
        }
    }

    @Override
    public Double score2(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().getMainthreadWorkBreakdown().score();
    }
}
