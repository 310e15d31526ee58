/*
 * Marks which of a dialog's buttons act as default and cancel, and estimates a window's decoration
 * height. Each button method walks every button type on the dialog pane, looks up its button and
 * sets the flag true only on the chosen type, so at most one button holds each role.
 */
package uk.co.mivotor.utils.W.d.m;

import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.stage.Stage;

public final class DialogButtons {

  public static <T> void setDefault(final Dialog<T> dialog, final ButtonType defaultType) {
    final ObservableList<ButtonType> buttonTypes = dialog.getDialogPane().getButtonTypes();
    // A type that is not on the pane leaves every button's flag as it was.
    if (!buttonTypes.contains(defaultType)) return;
    buttonTypes.forEach(
        buttonType -> {
          final Button button = (Button) dialog.getDialogPane().lookupButton(buttonType);
          button.setDefaultButton(buttonType == defaultType);
        });
  }

  public static <T> void setCancel(final Dialog<T> dialog, final ButtonType cancelType) {
    final ObservableList<ButtonType> buttonTypes = dialog.getDialogPane().getButtonTypes();
    if (!buttonTypes.contains(cancelType)) return;
    buttonTypes.forEach(
        buttonType -> {
          final Button button = (Button) dialog.getDialogPane().lookupButton(buttonType);
          button.setCancelButton(buttonType == cancelType);
        });
  }

  public static double decorationHeight(final Stage stage, final Scene scene) {
    // The decoration is the gap between stage and scene height; if either height is NaN the result
    // is NaN and 30 is returned instead.
    final double decoHeight = stage.getHeight() - scene.getHeight();
    return Double.isNaN(decoHeight) ? 30 : decoHeight;
  }
}
