/*
 * Lists font size findings for pages in the MobileUsabilityAnalysis.mobileAll filter, reading the
 * font size audit of each page's Lighthouse result. rowFiller writes one row per layout entry. It
 * turns each missing field into an empty string, so every row has all five cells. formatValue
 * returns the audit's count of font results as text, and score2 returns the audit's score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.filters.MobileUsabilityAnalysis;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.LayoutEntryList;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class FontSizeReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        // All five columns are strings, including font size and coverage, because rowFiller writes
        // those values as text. The column order must match the list that rowFiller builds, which
        // differs from the order in which it reads the fields.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.fontsize"),
                ReportColumn.ofString("report.pagespeed.heading.percent_of_page_text"),
                ReportColumn.ofString("report.pagespeed.heading.selector"),
                ReportColumn.ofString("report.pagespeed.heading.url")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.fontsize");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.fontsize");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults crawlSessionResults, final CrawlDiffType crawlDiffType) {
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(),
                        crawlDiffType, MobileUsabilityAnalysis.mobileAll)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            // Absent font size details fall back to an empty list, so such a page writes no rows.
            final var results = psr
                    .getLighthouseResult()
                    .getAudits()
                    .getFontSize()
                    .getFontSizeDetailsAsOpt()
                    .map(LayoutEntryList::items)
                    .orElse(Collections.emptyList());
            for (final var result : results) {
                final String sourcePage = l.getUrl();
                // Any value stored under "url" must be a String for the cast to succeed, and a
                // source map with no url key gives an empty cell.
                final String url = (String) result.source().getOrDefault("url", "");
                final String selector = Objects.requireNonNullElse(result.selector(), "");
                final String coverage = Objects.requireNonNullElse(result.coverage(), "");
                final String fontSize = Objects.requireNonNullElse(result.fontSize(), "");
                // The values are written as source page, font size, coverage, selector and url,
                // which matches the headings. An entry that has only a selector therefore gives
                // the page URL, two empty cells, the selector and one more empty cell.
                bt.writeRow(Arrays.asList(sourcePage, fontSize, coverage, selector, url));
            }
        };
    }

    @Override
    public String formatValue(final PageSpeedResponse psr) {
        // The count already comes back as a String, so no number formatting is applied here.
        return psr.getLighthouseResult().getAudits().getFontSize().getNumberOfFontResults();
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        return psr.getLighthouseResult().getAudits().getFontSize().score();
    }
}
