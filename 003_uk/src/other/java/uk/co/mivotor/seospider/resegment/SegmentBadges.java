/*
 * Builds coloured JavaFX badges for segments, either a bare 12 by 12 square or a pane holding a
 * text label, with the background set from the segment colour as CSS.
 */
package uk.co.mivotor.seospider.resegment;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.utils.ui.ColourUtils;

public final class SegmentBadges {

    public static StackPane segmentBadge(final SegmentInfo segment) {
        StackPane pane = null;
        // Callers must handle null, which comes back for ALL_PAGES and NONE.
        if (segment != SegmentInfo.ALL_PAGES && segment != SegmentInfo.NONE) {
            pane = coloredPane(segment);
            pane.setPrefSize(12, 12);
            pane.setMaxWidth(12);
        }
        return pane;
    }

    public static StackPane labelledBadge(final SegmentInfo segment, final String text) {
        return buildBadge(segment, text, false);
    }

    public static StackPane labelledSegmentBadge(final SegmentInfo segment, final String text) {
        return buildBadge(segment, text, true);
    }

    private static StackPane buildBadge(
            final SegmentInfo segment,
            final String text,
            final boolean checkSegment) {
        StackPane pane = null;
        // A checkSegment of true skips the ALL_PAGES and NONE test, so the badge is always built;
        // false returns null for those two segments.
        if (checkSegment || ((segment != SegmentInfo.ALL_PAGES) && (segment != SegmentInfo.NONE))) {
            pane = coloredPane(segment);
            final Label label = new Label(text);
            StackPane.setAlignment(label, Pos.CENTER);
            label.setPadding(new Insets(0, 2, 0, 2));
            // The label colour is chosen to contrast with the segment colour behind it.
            ColourUtils.applyTextColour(label, ColourUtils.contrastTextColour(segment.getColour()));
            // Truncated text ends in four spaces rather than dots.
            label.setEllipsisString("    ");
            pane.getChildren().add(label);
        }
        return pane;
    }

    private static StackPane coloredPane(final SegmentInfo segment) {
        final StackPane pane = new StackPane();
        pane.setStyle("-fx-background-color:" + ColourUtils.toCssColour(segment.getColour()));
        return pane;
    }
}
