package uk.co.mivotor.utils.V.a;

import java.util.function.Function;

import javafx.scene.control.Tooltip;
import javafx.util.Duration;

/**
 * Enumeration for feedback icons, containing an icon to display, an optional tooltip and CSS styling
 * for the icon.
 */
enum Feedback {
  /**
   * Positive feedback, shown with a check icon.
   */
  TICK(uk.co.mivotor.utils.V.e.id185793919.CHECK_CIRCLE, "success", text -> null),

  /**
   * Negative feedback, shown with an exclamation icon and an error tooltip.
   */
  CROSS(uk.co.mivotor.utils.V.e.id185793919.EXCLAMATION_CIRCLE, "error", Feedback::createErrorTooltip);

  final uk.co.mivotor.utils.V.e.id185793919 icon;
  final String styleClass;
  final Function<String, Tooltip> tooltipFactory;

  Feedback(final uk.co.mivotor.utils.V.e.id185793919 icon, final String styleClass, final Function<String, Tooltip> tooltipFactory) {
    this.icon = icon;
    this.styleClass = styleClass;
    this.tooltipFactory = tooltipFactory;
  }

  /**
   * Creates an error tooltip that shows immediately, from the given text; if null or empty, nothing
   * is created.
   */
  private static Tooltip createErrorTooltip(final String text) {
    // TICK always yields null, and CROSS yields null for null or empty text, so callers must
    // handle a missing tooltip.
    if (text == null || text.isEmpty()) {
      return null;
    }

    Tooltip errorTooltip = new Tooltip(text);
    errorTooltip.getStyleClass().add("error-tooltip");
    errorTooltip.setGraphic(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.EXCLAMATION_CIRCLE));
    // A zero delay and indefinite duration keep the error visible as long as the pointer is over
    // it.
    errorTooltip.setShowDelay(Duration.ZERO);
    errorTooltip.setShowDuration(Duration.INDEFINITE);
    errorTooltip.setWrapText(true);
    errorTooltip.setMaxWidth(400d);
    return errorTooltip;
  }
}
