/*
 * Shows a non-blocking alert around any content node. DialogHelpers.buildAlert builds it with the
 * NONE alert type, a close-request handler passes the chosen button to a callback, and
 * DialogHelpers.show opens it and returns at once.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

/**
 * Static methods to display a dialog box from the Java FX thread.
 */
public class Dialog
{
    private Dialog()
    {
    }

    public static Alert show(final Window window, final String windowTitle, final Node content,
                             final ButtonType... buttonTypes)
    {
        // With no callback the result is simply discarded, and with no button types buildAlert
        // adds a single OK button.
        return show(window, windowTitle, content, (x) -> {
        }, buttonTypes);
    }

    public static Alert show(final Window window, final String windowTitle, final Node content,
                             final Consumer<ButtonType> onClose, final ButtonType... buttonTypes)
    {
        final Alert alert = DialogHelpers.buildAlert(Alert.AlertType.NONE, window, windowTitle, content, buttonTypes);

        // runLater moves the callback out of the close-request handler onto a later turn of the FX
        // thread, and getResult is read only when the callback runs.
        alert.setOnCloseRequest(
                x -> Platform.runLater(
                        () -> onClose.accept(alert.getResult())
                )
        );

        DialogHelpers.show(alert);

        // The alert is returned while it is still showing, so callers can keep a reference to it
        // or close it.
        return alert;
    }
}
