/*
 * Presents a CSS background fill as a Color. The region is hidden and left out of layout, and only
 * its style class matters; getFill2 reads the fill and onBackgroundChange re-runs a callback.
 */
package uk.co.mivotor.utils.dashboard;

import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * Invisible, unmanaged region whose CSS background fill is read as a colour.
 */
final class BackgroundTracker extends Region {
  BackgroundTracker(final String styleClass) {
    getStyleClass().add(styleClass);
    setManaged(false);
    setVisible(false);
  }

  final Color getFill2() {
    // A missing background or an empty fill list yields TRANSPARENT; otherwise the first fill is
    // cast to Color.
    return getBackground() == null || getBackground().getFills().isEmpty()
        ? Color.TRANSPARENT
        : (Color) getBackground().getFills().getFirst().getFill();
  }

  final void onBackgroundChange(final Runnable update) {
    backgroundProperty().addListener(observable -> update.run());
  }
}
