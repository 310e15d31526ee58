/*
 * Reports pages flagged by the mobile-usability contentNotSizedCorrectly filter. buildRows selects
 * those pages, and rowFiller writes each page's URL with the Lighthouse content-width explanation.
 * score2 passes the content-width audit's own score through.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.MobileUsabilityAnalysis;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ContentWidthReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> headings() {
        return List.of(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("report.pagespeed.heading.explanation")
        );
    }

    @Override
    public final String menuTitle() {
        return Messages.translate("menu.report.pagespeed.content_not_sized_correctly");
    }

    @Override
    public final String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.content_not_sized_correctly");
    }

    @Override
    public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType filter) {
        // The filter constant comes from MobileUsabilityAnalysis, not PageSpeedFilter as in the
        // insight reports.
        return results.getFilterResult(results.getSegmentCount(), filter, MobileUsabilityAnalysis.contentNotSizedCorrectly).urls();
    }

    @Override
    public final LineWriter rowFiller() {
        return (copy,println,linkin) -> {
            // A missing explanation becomes an empty string, so every page still gets a two-cell
            // row matching headings.
            String explanation =
                copy.getLighthouseResult()
                    .getAudits()
                    .getContentWidth()
                    .getExplanationAsOpt()
                    .orElse("");
            println.writeRow(Arrays.asList(linkin.getUrl(), explanation));
        };
    }

    @Override
    public final String formatValue(PageSpeedResponse entry) {
        // The summary value is a fixed translated issue-found label and the response argument is
        // not read, so per-page detail appears only in the explanation column.
        return Messages.translate("pagespeed.issue_found");
    }

    @Override
    public final Double score2(PageSpeedResponse audit) {
        return audit.getLighthouseResult().getAudits().getContentWidth().score();
    }
}
