package uk.co.mivotor.seospider.segments;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.utils.ui.ColorUtils;

/**
 * Factories for the coloured segment badges rendered in segment cells throughout the UI.
 */
public final class SegmentBadges {

  /**
   * Construct a node representing the given current segment.
   *
   * @param cs The segment to create a badge for.
   * @return The small (12x12) badge node, or {@code null} if the segment is a special segment.
   */
  public static StackPane badgeFor(final SegmentInfo cs) {
    StackPane stackPane = null;
    // The special All and None segments are compared by identity, and get no badge.
    if (cs != SegmentInfo.ALL_SEGMENT && cs != SegmentInfo.NONE_SEGMENT) {
      stackPane = createBackground(cs);
      // The badge is fixed at 12x12; setting a maximum width stops it stretching in its layout.
      stackPane.setPrefSize(12, 12);
      stackPane.setMaxWidth(12);
    }
    return stackPane;
  }

  /**
   * Construct a node representing the given segment with the specified label.
   *
   * @param cs    The segment to create a badge for.
   * @param label The label to display inside the badge.
   * @return The badge node, or {@code null} if the segment is a special segment.
   */
  public static StackPane createBadge(final SegmentInfo cs, final String label) {
    return buildBadge(cs, label, false);
  }

  /**
   * Construct a node representing the given segment with the specified label, bypassing the special-segment check.
   *
   * @param cs    The segment to create a badge for.
   * @param label The label to display inside the badge.
   * @return The badge node.
   */
  public static StackPane createAlwaysBadge(final SegmentInfo cs, final String label) {
    return buildBadge(cs, label, true);
  }

  private static StackPane buildBadge(final SegmentInfo cs, final String label, final boolean always) {
    StackPane stackPane = null;
    // Passing always skips the identity check, so even the special segments get a badge.
    if (always || (cs != SegmentInfo.ALL_SEGMENT && cs != SegmentInfo.NONE_SEGMENT)) {
      stackPane = createBackground(cs);
      final Label l = new Label(label);
      StackPane.setAlignment(l, Pos.CENTER);
      l.setPadding(new Insets(0, 2, 0, 2));
      // The text colour is derived from the badge's background colour.
      ColorUtils.setTextFill(l, ColorUtils.contrastColor(cs.getRgbColour()));
      // A run of spaces is used as the ellipsis, so an overlong label is cut with blank space
      // instead of dots.
      l.setEllipsisString("    ");
      stackPane.getChildren().add(l);
    }
    return stackPane;
  }

  private static StackPane createBackground(final SegmentInfo cs) {
    final StackPane stackPane = new StackPane();
    // The background colour is set inline, so it overrides any stylesheet background.
    stackPane.setStyle("-fx-background-color:" + ColorUtils.rgbIntToCssString(cs.getRgbColour()));
    return stackPane;
  }
}
