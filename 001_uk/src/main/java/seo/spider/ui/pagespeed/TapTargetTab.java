/*
 * Builds the tap-target size report for pages flagged by the targetSize mobile usability filter.
 * For each page, rowFiller walks the target-size audit's tap targets. It writes one CSV row per
 * overlapping element, or a single row with an empty overlap column when a target has none.
 * headings declares page, target selector, size and overlapping selector in that order.
 * formatValue and score2 summarise the same audit by its count text and score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.AuditItems;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ItemListAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.NodeSnippet;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.MobileUsabilityAnalysis;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TapTargetTab extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> headings() {
        // Column order matches the four values passed to writeRow in rowFiller.
        return List.of(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.tap_target"),
                ReportColumn.ofString("report.pagespeed.heading.dimensions"),
                ReportColumn.ofString("report.pagespeed.heading.overlaping_target")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.reports.mobile.target_size");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.reports.mobile.target_size");
    }

    @Override
    public List<AbstractLink> buildRows(CrawlSessionResults crawlSessionResults,
                                        CrawlDiffType crawlDiffType) {
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(), crawlDiffType,
                MobileUsabilityAnalysis.targetSize).urls();

    }

    @Override
    public LineWriter rowFiller() {
        return (res, csvWriter, page) -> {
            var targetSizeAudit = res.getLighthouseResult().getAudits().getTargetSize();
            // Absent tap-target details are treated as an empty list, so such a page writes no
            // rows instead of failing.
            for (final var tapTargetItem : targetSizeAudit.getTapTargetDetailsAsOpt()
                    .map(AuditItems::items)
                    .orElseGet(Collections::emptyList)) {
                final var pageUrl = page.getUrl();
                final var selector = tapTargetItem.node().selector();
                // A missing size becomes an empty cell.
                final var size = Objects.requireNonNullElse(tapTargetItem.size(), "");
                List<NodeSnippet> snippets;
                // The sub-items are assigned and tested for emptiness in one expression, and
                // absent sub-items count as empty.
                if ((snippets = tapTargetItem.subItemsAsOpt()
                        .map(ItemListAudit::items)
                        .orElse(Collections.emptyList())).isEmpty()) {
                    // A target with no overlaps still gets one row so it is listed. A target
                    // overlapping two others writes two rows that share page, selector and size,
                    // while one with none writes one row ending in an empty string.
                    csvWriter.writeRow(Arrays.asList(pageUrl, selector, size, ""));
                } else {
                    for (final var subObject : snippets) {
                        final var overlappingSelector = subObject.relatedNode().selector();
                        csvWriter.writeRow(Arrays.asList(pageUrl, selector, size, overlappingSelector));
                    }
                }
            }
        };
    }

    @Override
    public String formatValue(PageSpeedResponse response) {
        // Returns the audit's tap-target count text as it is.
        return response.getLighthouseResult().getAudits().getTargetSize().getNumberOfTapTargetDetails();
    }

    @Override
    public Double score2(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().getTargetSize().score();
    }
}
