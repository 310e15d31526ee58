/*
 * Shows modal confirmation alerts built through DialogHelpers, with content given either as plain
 * text or as a ready-made node. The boolean confirm methods call show with OK and Cancel and
 * report whether OK was chosen. Both show variants fall back to OK and Cancel when no button types
 * are passed, and both tag the dialog pane with the same id.
 */
package uk.co.mivotor.utils.ui.dialog.alerts;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import lombok.extern.log4j.Log4j2;

import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.ui.javafx.dialogs.DialogHelpers;

@Log4j2
public class ConfirmDialog {

  private ConfirmDialog() {}

  public static boolean confirm(Window owner, String title, String contentText) {
    // Any result other than OK gives false, including Cancel and an empty Optional.
    return show(owner, title, contentText, ButtonType.OK, ButtonType.CANCEL)
        .filter(ButtonType.OK::equals)
        .isPresent();
  }

  public static Optional<ButtonType> show(
      Window owner, String title, String contentText, ButtonType... buttonTypes) {
    // The text is wrapped in a text flow so it can wrap inside the dialog, and it is logged before
    // the alert is shown.
    Alert alert =
        DialogHelpers.buildAlert(
            Alert.AlertType.CONFIRMATION,
            owner,
            title,
            TextFlows.newTextFlow(contentText),
            buttonTypes.length == 0 ? new ButtonType[] {ButtonType.OK, ButtonType.CANCEL} : buttonTypes);
    // The node variant sets the same pane id, so a lookup by this id matches either kind of
    // confirm dialog.
    alert.getDialogPane().setId("confirm_dialog");
    log.info(() -> "contentText: " + contentText);
    return DialogHelpers.showAndWait(alert);
  }

  public static boolean confirm(Window owner, String title, Node contentNode) {
    return show(owner, title, contentNode, ButtonType.OK, ButtonType.CANCEL)
        .filter(ButtonType.OK::equals)
        .isPresent();
  }

  public static Optional<ButtonType> show(
      Window owner, String title, Node contentNode, ButtonType... buttonTypes) {
    // This uses AlertType.NONE rather than CONFIRMATION, so JavaFX adds no question icon around
    // the caller's node, and unlike the text variant nothing is logged.
    Alert alert =
        DialogHelpers.buildAlert(
            Alert.AlertType.NONE,
            owner,
            title,
            contentNode,
            buttonTypes.length == 0 ? new ButtonType[] {ButtonType.OK, ButtonType.CANCEL} : buttonTypes);
    alert.getDialogPane().setId("confirm_dialog");
    return DialogHelpers.showAndWait(alert);
  }
}
