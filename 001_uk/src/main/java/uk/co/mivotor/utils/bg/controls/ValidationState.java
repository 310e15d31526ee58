package uk.co.mivotor.utils.bg.controls;

import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.util.Duration;

import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

/**
 * The two states of a {@link ValidationGlyph}: the glyph shown, its style class, and what the
 * state does to the label with the message text and the action given to it.
 */
enum ValidationState {
  /** Valid: no tooltip and nothing happens on a click. */
  TICK(Icon.CHECK_CIRCLE, "success", (label, text, onAction) -> {
    label.setTooltip(null);
    label.setOnMouseClicked(null);
  }),
  /** Invalid: the message shows as an error tooltip and a click runs the given action. */
  CROSS(Icon.EXCLAMATION_CIRCLE, "error", (label, text, onAction) -> {
    label.setTooltip(createTooltip(text));
    label.setOnMouseClicked(event -> onAction.run());
  });

  final Icon glyph;
  final String styleClass;
  final StateAction action;

  ValidationState(final Icon glyph, final String styleClass, final StateAction action) {
    this.glyph = glyph;
    this.styleClass = styleClass;
    this.action = action;
  }

  /**
   * Applies a state to the glyph's label.
   */
  @FunctionalInterface
  interface StateAction {
    void apply(Label label, String text, Runnable onAction);
  }

  /**
   * A null or empty message gives no tooltip; otherwise the tooltip shows at once and stays until
   * the pointer leaves, wrapped at 400 pixels so long messages can be read.
   */
  private static Tooltip createTooltip(final String message) {
    if (message == null || message.isEmpty()) {
      return null;
    }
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
