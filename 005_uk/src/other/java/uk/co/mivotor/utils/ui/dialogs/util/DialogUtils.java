/*
 * Small static helpers for dialogs: restoring a minimised stage, choosing which dialog button
 * responds to Enter or Escape, and estimating the height of a stage's title bar.
 */
package uk.co.mivotor.utils.ui.dialogs.util;

import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.stage.Stage;
import javafx.stage.Window;

public final class DialogUtils {

  private DialogUtils() {
    // Utility class
  }

  /**
   * Unminimises the given window, if required.
   * @param window the window to restore, may be null
   */
  public static void unIconify(Window window) {
    if (window != null) {
      // Only a Stage can be un-minimised, so any other kind of window is left alone.
      Window parentWindow = window.getScene().getWindow();
      if (parentWindow instanceof Stage) {
        Stage stage = (Stage) parentWindow;
        stage.setIconified(false);
      }
    }
  }

  public static <T> void setDefaultButton(Dialog<T> dialog, ButtonType buttonType) {
    ObservableList<ButtonType> buttonTypes = dialog.getDialogPane()
        .getButtonTypes();
    // A button type that is not on the dialog leaves every existing default flag unchanged.
    if (!buttonTypes.contains(buttonType)) {
      return;
    }
    buttonTypes.forEach(type -> {
      Button button = (Button) dialog.getDialogPane()
          .lookupButton(type);
      // Identity comparison marks exactly the requested button and clears the flag on all others,
      // so at most one button stays default.
      button.setDefaultButton(type == buttonType);
    });
  }

  public static <T> void setCancelButton(Dialog<T> dialog, ButtonType buttonType) {
    ObservableList<ButtonType> buttonTypes = dialog.getDialogPane()
        .getButtonTypes();
    if (!buttonTypes.contains(buttonType)) {
      return;
    }
    buttonTypes.forEach(type -> {
      Button button = (Button) dialog.getDialogPane()
          .lookupButton(type);
      // Same pattern as setDefaultButton, leaving exactly one cancel button.
      button.setCancelButton(type == buttonType);
    });
  }

  public static double getTitleBarHeight(Stage dialogStage, Scene dialogScene) {
    // The window height includes decorations while the scene height does not, e.g. a 430 stage
    // with a 400 scene gives 30.
    double titleBarHeight = dialogStage.getHeight() - dialogScene.getHeight();
    // The result is NaN whenever either height is NaN; such a value is replaced with the fixed 30.
    if(Double.isNaN(titleBarHeight)) {
      // Fallback height when it can't be measured
      titleBarHeight = 30;
    }
    return titleBarHeight;
  }
}
