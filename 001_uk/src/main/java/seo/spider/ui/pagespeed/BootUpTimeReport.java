/*
 * Builds the boot-up time report for pages that matched the BOOTUP_TIME PageSpeed filter.
 * buildRows picks those pages from the crawl results. rowFiller then writes one row for each
 * boot-up audit item of each page. formatValue and score2 reduce the same audit's execution time
 * and score to one summary value and one score. Every value is read from the Lighthouse result
 * inside the PageSpeedResponse, and the class keeps no state of its own.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

final class BootUpTimeReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        // The five columns match, in order, the five values that rowFiller appends for each item,
        // and the last three are float columns filled straight from the audit item.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofFloat("report.pagespeed.heading.total_cpu_time"),
                ReportColumn.ofFloat("report.pagespeed.heading.script_evaluation"),
                ReportColumn.ofFloat("report.pagespeed.heading.script_parse")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.bootuptime");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.bootuptime");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults crawlSessionResults, final CrawlDiffType crawlDiffType) {
        // Passes in the session's own segment count together with the caller's diff type, so the
        // set of pages follows whichever comparison the caller asked for.
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(),
                        crawlDiffType, PageSpeedFilter.BOOTUP_TIME)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            // Writes one row per audit item, so a page whose audit lists three scripts gives three
            // rows that each repeat l.getUrl() in the first column, and an empty item list writes
            // nothing.
            for (final var item : psr.getLighthouseResult().getAudits().getBootupTime().details().items()) {
                bt.appendRow(Arrays.asList(
                        l.getUrl(),
                        item.url(),
                        item.total(),
                        item.scripting(),
                        item.scriptParseCompile()
                ));
            }
        };
    }

    @Override
    public String formatValue(final PageSpeedResponse psr) {
        final var executionTime = psr.getLighthouseResult().getAudits().getBootupTime().jsExecutionTimeMillis();
        // A missing execution time returns null instead of formatting a zero.
        if (executionTime != null) {
            return NumberFormat.TWO_DEC.format(executionTime);
        }
        return null;
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        return psr.getLighthouseResult().getAudits().getBootupTime().score();
    }
}
