/*
 * Renders a table cell's segments as a row of badges, one per segment of the cell's item, placed
 * in the cell's graphic with its text cleared. The attach and reset hooks do nothing, so each
 * update builds a new badge row from scratch.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.segments.SegmentBadges;
import uk.co.mivotor.seospider.segments.SegmentInfoList;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;

final class SegmentsCellUpdater implements CellBehavior<SearchResult, SegmentInfoList> {
    @Override
    public final void attach(IndexedCell<SegmentInfoList> cell, TableSelection<SearchResult> selection, Supplier<TableColumnBase<?, ?>> supplier) {}

    @Override
    public final void reset(IndexedCell<SegmentInfoList> cell) {}

    @Override
    public final void updateItem(SearchResult item, IndexedCell<SegmentInfoList> cell) {
        // Text is cleared so only the badge graphic shows.
        cell.setText(null);
        final HBox content = new HBox(2);
        // Badges follow the order returned by getSegments and are spaced 2 pixels apart.
        for (SegmentInfo segmentInfo : cell.getItem().getSegments()) {
            StackPane segmentNode = SegmentBadges.createBadge(segmentInfo, segmentInfo.getName());
            content.getChildren().add(segmentNode);
        }
        cell.setGraphic(content);
    }
}
