package uk.co.mivotor.utils.dashboard;

import javafx.scene.control.Button;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Dashboard undo button that runs a callback when pressed.
 */
public final class UndoButton extends Button {
  /**
   * Creates the overlay undo button.
   *
   * @param onAction the callback to run when the button is clicked
   */
  public UndoButton(final Runnable onAction) {
    // Fixed id and style class let stylesheets and lookups find the button.
    setId("dashboard_undo");
    getStyleClass().add("dashboard-undo-button");
    setGraphic(IconFonts.iconOfSize(Icon.UNDO, ToolbarIconSize.SMALL));
    setTooltip(ControlFactory.tooltip(UiStrings.translate("dashboard.undo")));
    // Not focus traversable, so tabbing skips it and clicking it does not take focus.
    setFocusTraversable(false);
    setOnAction(event -> onAction.run());
  }
}
