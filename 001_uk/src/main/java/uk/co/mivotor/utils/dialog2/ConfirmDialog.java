/*
 * Shows a modal confirmation dialog with a read-only, wrapping text area and two buttons whose
 * labels the caller supplies, blocks until the user answers, and reports whether the affirmative
 * button was chosen.
 */
package uk.co.mivotor.utils.dialog2;

import java.util.Optional;

import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;

/**
 * Creates a modal dialog box with "yes" or "no" options and a message.
 */
public final class ConfirmDialog {

  /**
   * An window object that owns the dialog box.
   */
  private final Window owner;

  public ConfirmDialog(Window owner) {
    this.owner = owner;
  }

  /**
   * Returns true only when the dialog closes on the yes button; pressing no, or closing the dialog
   * any other way, gives false.
   */
  public boolean confirm(String title, String msg, String affirmativeButton, String negativeButton) {
    // ButtonData YES and NO let the button bar place the two buttons in the platform's usual
    // order.
    final ButtonType yesButtonType = new ButtonType(affirmativeButton, ButtonData.YES);
    final ButtonType noButtonType = new ButtonType(negativeButton, ButtonData.NO);
    TextArea textArea = new TextArea(msg);
    textArea.setEditable(false);
    textArea.setWrapText(true);
    textArea.setPrefHeight(200);
    textArea.setPrefWidth(500);
    textArea.setMaxWidth(Double.MAX_VALUE);
    textArea.setMaxHeight(Double.MAX_VALUE);
    // Grow priorities and unbounded maximum sizes let the text area stretch with its grid pane.
    GridPane.setVgrow(textArea, Priority.ALWAYS);
    GridPane.setHgrow(textArea, Priority.ALWAYS);
    GridPane expContent = new GridPane();
    expContent.setMaxWidth(Double.MAX_VALUE);
    expContent.add(textArea, 0, 1);
    Optional<ButtonType> result = new ButtonDialog(AlertType.CONFIRMATION, owner, title, expContent)
        .buttonTypes(yesButtonType, noButtonType)
        .showAndWait();
    if (result.isPresent() && result.get() == yesButtonType) {
      return true;
    }
    return false;
  }
}
