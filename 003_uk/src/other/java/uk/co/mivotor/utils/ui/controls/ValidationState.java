/*
 * Two validation outcomes, each with an icon, a style class and a factory that turns a message
 * into a tooltip. TICK never produces a tooltip; CROSS produces one only for a non-empty message.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.function.Function;

import javafx.scene.control.Tooltip;
import javafx.util.Duration;

import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;

enum ValidationState {
  TICK(Icon.CHECK_CIRCLE, "success", s -> null),
  CROSS(Icon.EXCLAMATION_CIRCLE, "error", ValidationState::createTooltip);

  final Icon icon;
  final String styleClass;
  final Function<String, Tooltip> tooltipFactory;

  ValidationState(Icon icon, String styleClass, Function<String, Tooltip> tooltipFactory) {
    this.icon = icon;
    this.styleClass = styleClass;
    this.tooltipFactory = tooltipFactory;
  }

  /**
   * Returns null for a null or empty message; otherwise the tooltip appears at once, stays up
   * while the pointer remains, and wraps text at 400 pixels wide.
   */
  private static Tooltip createTooltip(final String message) {
    if (message == null || message.isEmpty()) {
      return null;
    } else {
      final Tooltip errorTooltip = new Tooltip(message);
      errorTooltip.getStyleClass().add("error-tooltip");
      errorTooltip.setGraphic(IconFonts.iconOf(Icon.EXCLAMATION_CIRCLE));
      errorTooltip.setShowDelay(Duration.ZERO);
      errorTooltip.setShowDuration(Duration.INDEFINITE);
      errorTooltip.setWrapText(true);
      errorTooltip.setMaxWidth(400);
      return errorTooltip;
    }
  }
}
