/*
 * Makes one button of a dialog's pane its default (Enter) or cancel (Escape) button, clearing that
 * flag on every other pane button so that only one holds it.
 */
package uk.co.mivotor.utils.ui.support;

import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * Simple class containing helper methods for marking {@link Dialog} buttons.
 */
public final class DialogButtons {

  public static <T> void markDefaultButton(Dialog<T> dialog, ButtonType buttonType) {
    ObservableList<ButtonType> buttonTypes = dialog.getDialogPane().getButtonTypes();

    // A type the pane does not show leaves every button's flag as it was, rather than clearing
    // them all.
    if (!buttonTypes.contains(buttonType)) {
      return;
    }

    buttonTypes.forEach(bt -> {
      // Each looked-up node is cast to Button, so every pane button type must map to a Button.
      Button button = (Button) dialog.getDialogPane().lookupButton(bt);
      button.setDefaultButton(bt == buttonType);
    });
  }

  public static <T> void markCancelButton(Dialog<T> dialog, ButtonType buttonType) {
    ObservableList<ButtonType> buttonTypes = dialog.getDialogPane().getButtonTypes();

    // Same early exit as in markDefaultButton.
    if (!buttonTypes.contains(buttonType)) {
      return;
    }

    buttonTypes.forEach(bt -> {
      Button button = (Button) dialog.getDialogPane().lookupButton(bt);
      button.setCancelButton(bt == buttonType);
    });
  }

}
