/*
 * Renders each segment in the list as its name, with a badge from SegmentBadges as the graphic.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import javafx.scene.control.ListCell;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.resegment.SegmentBadges;

final class SegmentListCell extends ListCell<SegmentInfo> {
    @Override
    protected final void updateItem(SegmentInfo item, boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused, so empty or null items must clear both text and graphic or a previous
        // segment would stay visible.
        if (empty || item == null) {
            this.setText(null);
            this.setGraphic(null);
        } else {
            this.setText(item.getName());
            this.setGraphic(SegmentBadges.segmentBadge(item));
        }
    }

}
