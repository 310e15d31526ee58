/*
 * Shows a cell's segments as a row of name-labelled badges, 2 pixels apart, set as the cell
 * graphic with the cell text cleared.
 */
package uk.co.mivotor.seospider.resegment;

import javafx.scene.control.IndexedCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;

final class SegmentCellRenderer {

    static void renderSegments(final IndexedCell<SegmentList> cell) {
        cell.setText(null);

        final HBox hbox = new HBox(2.0);
        // The cell must hold a non-null item here.
        for (final SegmentInfo segment : cell.getItem().getSegments()) {
            final StackPane pane = SegmentBadges.labelledBadge(segment, segment.getName());
            hbox.getChildren().add(pane);
        }

        cell.setGraphic(hbox);
    }
}
