/*
 * Renders each SegmentInfo in a list as its name beside a badge graphic from SegmentBadges, and
 * clears both when the cell holds no segment.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import javafx.scene.control.ListCell;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.segments.SegmentBadges;

/**
 * ListCell renderer for SegmentInfo. Renders a badge graphic and the segment name.
 */
final class SegmentListCell extends ListCell<SegmentInfo> {

    @Override
    protected void updateItem(final SegmentInfo segment, final boolean empty) {
        super.updateItem(segment, empty);

        // ListView reuses cells as it scrolls, so an empty or null cell must clear the text and
        // graphic left from the segment it showed before.
        if (empty || segment == null) {
            setText(null);
            setGraphic(null);
            return;
        }

        setText(segment.getName());
        setGraphic(SegmentBadges.badgeFor(segment));
    }
}
