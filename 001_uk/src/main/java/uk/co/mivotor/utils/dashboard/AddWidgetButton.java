package uk.co.mivotor.utils.dashboard;

import javafx.scene.control.Button;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Button that runs an add-widget callback and can show a disabled no-room state.
 */
public final class AddWidgetButton extends Button {
  /**
   * Creates the add button.
   *
   * @param action the callback to run from the add button
   */
  public AddWidgetButton(final Runnable action) {
    setId("dashboard_add_widget");
    getStyleClass().add("dashboard-add-button");
    setGraphic(IconFonts.iconOfSize(Icon.PLUS, ToolbarIconSize.BIG));
    setTooltip(ControlFactory.tooltip(UiStrings.translate("dashboard.add.open")));
    setFocusTraversable(false);
    setOnAction(event -> action.run());
  }

  /**
   * A full grid disables the button and swaps the tooltip to the no-room message; false restores
   * the open tooltip.
   */
  public final void setFull(final boolean full) {
    setDisable(full);
    setTooltip(
        ControlFactory.tooltip(UiStrings.translate(full ? "dashboard.add.no_room" : "dashboard.add.open")));
  }
}
