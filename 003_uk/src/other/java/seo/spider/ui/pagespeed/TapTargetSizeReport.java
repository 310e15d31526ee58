/*
 * Builds the mobile tap target report from each page's tap target audit. buildRows collects
 * records under the mobile usability target size key rather than a PageSpeed filter key. The row
 * writer expands every flagged target into rows of source page, target snippet, dimensions and
 * overlapping target snippet. formatSavings returns the audit's first snippet as text, and
 * getSavings returns the audit score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.MobileUsabilityElements;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ItemsList;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.NodeEntry;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.SnippetItem;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.SubItemList;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class TapTargetSizeReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> getColumns() {
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.tap_target"),
                ReportColumn.of("report.pagespeed.heading.dimensions"),
                ReportColumn.of("report.pagespeed.heading.overlaping_target")
        );
    }

    @Override
    public final String getTitle() {
        return Messages.get("menu.reports.mobile.target_size");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.getTooltip("menu.reports.mobile.target_size");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager resultsManager, RowSink rowSink) {
        return resultsManager.collect(resultsManager.getConfigVersion(), rowSink, MobileUsabilityElements.targetSizeKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        return (response, rowSink, seoElements) -> {
            // Absent details give an empty list, so a page whose audit has no detail block writes
            // no rows.
            List<NodeEntry> items = response.getLighthouseResult().getAudits().tapTargets().getDetails().map(ItemsList::getItems).orElseGet(Collections::emptyList);
            for (NodeEntry item : items) {
                String sourceUrl = seoElements.getSourceUrl();
                // A null snippet or dimensions value becomes an empty string, so each row keeps
                // its four cells.
                String snippet = Objects.requireNonNullElse(item.getNode().getSnippet(), "");
                String dimensions = Objects.requireNonNullElse(item.getDimensions(), "");

                List<SnippetItem> subItems = item.getSubItems().map(SubItemList::getItems).orElse(Collections.emptyList());
                // A target with no overlapping nodes still gets one row, with an empty overlap
                // cell.
                if (subItems.isEmpty()) {
                    rowSink.addRow(Arrays.asList(sourceUrl, snippet, dimensions, ""));
                } else {
                    // Otherwise a target yields one row per overlapping node, repeating its
                    // snippet and dimensions; a target overlapping three nodes produces three
                    // rows.
                    for (SnippetItem subItem : subItems) {
                        String subSnippet = Objects.requireNonNullElse(subItem.getRelatedNode().getSnippet(), "");
                        rowSink.addRow(Arrays.asList(sourceUrl, snippet, dimensions, subSnippet));
                    }
                }
            }
        };
    }

    @Override
    public final String formatSavings(PageSpeedResponse pageSpeedResponse) {
        return pageSpeedResponse.getLighthouseResult().getAudits().tapTargets().getFirstSnippet();
    }

    @Override
    public final Double getSavings(PageSpeedResponse pageSpeedResponse) {
        return pageSpeedResponse.getLighthouseResult().getAudits().tapTargets().getScore();
    }
}
