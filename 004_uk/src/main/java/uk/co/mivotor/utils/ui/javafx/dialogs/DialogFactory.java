/*
 * Creates resizable alerts, generic dialogs and text input dialogs that toggle the owner's
 * blocking state through ModalWindows whenever they show or hide. The three factories differ only
 * in the dialog type they construct. None of them sets the dialog's owner;
 * DialogHelpers.buildAlert, for example, calls initOwner separately.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import uk.co.mivotor.utils.ui.support.ModalWindows;
import javafx.scene.control.Alert;
import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

/**
 * Creates dialogs that disable the owner's menu while they are showing.
 */
public class DialogFactory
{
    private DialogFactory()
    {
    }

    public static Alert createAlert(final Window owner,
                                    Alert.AlertType alertType)
    {
        final Alert alert = new Alert(alertType);

        // setBlocking gets the inverse of the showing flag, so showing the alert passes false and
        // hiding it passes true.
        alert.showingProperty().addListener((__, ___, isShowing) -> ModalWindows.setBlocking(owner, !isShowing));
        alert.setResizable(true);

        return alert;
    }

    public static <R> javafx.scene.control.Dialog<R> createDialog(final Window owner)
    {
        final javafx.scene.control.Dialog<R> dialog = new javafx.scene.control.Dialog<>();

        dialog.showingProperty().addListener((__, ___, isShowing) -> ModalWindows.setBlocking(owner, !isShowing));
        dialog.setResizable(true);

        return dialog;
    }

    public static TextInputDialog createTextInputDialog(final Window owner, String defaultString)
    {
        final TextInputDialog dialog = new TextInputDialog(defaultString);

        //Listen for show/hide
        dialog.showingProperty().addListener((__, ___, isShowing) -> {
            ModalWindows.setBlocking(owner, !isShowing);
        });
        dialog.setResizable(true);

        return dialog;
    }
}
