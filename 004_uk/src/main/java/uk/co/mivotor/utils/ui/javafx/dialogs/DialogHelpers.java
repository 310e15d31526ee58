package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.util.Arrays;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.JavaFxIds;

/**
 * Helpers for building and showing JavaFX dialogs.
 */
public class DialogHelpers
{
    private static final Logger logger =
            LogManager.getLogger(DialogHelpers.class);

    private DialogHelpers()
    {
    }

    /**
     * Show a dialog and wait, de-iconifying its owner first.
     *
     * @param dialog               the dialog to show.
     */
    public static <T> Optional<T> showAndWait(final javafx.scene.control.Dialog<T> dialog)
    {
        // Restores a minimised owner first so the modal dialog does not open behind an iconified
        // window.
        deiconifyOwner(dialog.getOwner());
        return dialog.showAndWait();
    }

    /**
     * Show a dialog, de-iconifying its owner first.
     *
     * @param dialog               the dialog to show.
     */
    public static <T> void show(final javafx.scene.control.Dialog<T> dialog)
    {
        deiconifyOwner(dialog.getOwner());
        dialog.show();
    }

    /**
     * Sets the id of the given button of the alert, if that button is present.
     *
     * @param alert                  The dialog where the buttons exist
     * @param buttonType      The button to set the id value to
     * @param id                The id value that should be set
     */
    private static void setButtonIdIfPresent(final Alert alert, final ButtonType buttonType, final String id)
    {
        // lookupButton returns null when the alert does not have this button type.
        final Node yesButton = alert.getDialogPane().lookupButton(buttonType);
        if (yesButton != null) {
            yesButton.setId(id);
        }
    }

    /**
     * Derives the id from the button's own text, so the id changes if that text changes.
     */
    public static <T> void setButtonId(final javafx.scene.control.Dialog<T> alert, final ButtonType buttonType)
    {
        final Node button = alert.getDialogPane().lookupButton(buttonType);
        if (button != null) {
            button.setId(JavaFxIds.fromUserFacingString(buttonType.getText()));
        }
    }


    /**
     * @param alertType  The alert type
     * @param owner      The parent window for the alert
     * @param windowTitle    The window title
     * @param content       The pane to display in the content view
     * @param buttonTypes The buttons to show at the bottom of the alert
     *
     * @return Alert dialog
     */
    public static Alert buildAlert(Alert.AlertType alertType, Window owner, String windowTitle, Node content,
                            ButtonType... buttonTypes)
    {
        logger.info("Showing info dialog to user, " +
                    " windowTitle: " + windowTitle);

        // The owner is given to the factory for menu handling and also set with initOwner, so the
        // dialog is placed over it.
        final Alert alert = DialogFactory.createAlert(owner, alertType);
        alert.initOwner(owner);
        alert.setTitle(windowTitle);
        // Clears the header that the chosen alert type would show by default.
        alert.setHeaderText(null);
        alert.getDialogPane().setContent(content);
        final Scene scene = alert.getDialogPane().getScene();
        // An event filter sees Escape before any control inside the dialog can handle it, so
        // Escape always closes the alert.
        scene.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode().equals(KeyCode.ESCAPE)) {
                alert.close();
            }
        });

        // Removes the default buttons added by the alert type so only the requested ones are
        // shown.
        alert.getButtonTypes().clear();

        // An empty argument list falls back to a single OK button.
        if (buttonTypes.length > 0) {
            alert.getButtonTypes().addAll(buttonTypes);
        } else {
            alert.getButtonTypes().addAll(ButtonType.OK);
        }

        //Give the standard dialog buttons fixed ids
        setButtonIdIfPresent(alert, ButtonType.YES, "dialog_yes");
        setButtonIdIfPresent(alert, ButtonType.NO, "dialog_no");
        setButtonIdIfPresent(alert, ButtonType.OK, "dialog_ok");
        // NON_DEFAULT_OK gets the same id as OK, so tests find either one as dialog_ok.
        setButtonIdIfPresent(alert, SfButtonType.NON_DEFAULT_OK, "dialog_ok");
        // Only the buttons passed in are logged; the OK fallback button has no click logging.
        Arrays.asList(buttonTypes).forEach(buttonType -> {
            Button btn = (Button) alert.getDialogPane().lookupButton(buttonType);
            btn.setOnAction(e -> {
                UserEventLogger.logUserClick("Alert button: " + btn.getText());
            });
        });

        return alert;
    }

    /**
     * De-iconifies the owner's stage just before a dialog is opened.
     */
    private static void deiconifyOwner(Window owner)
    {
        // Expects the owner's scene window to be a Stage; any other window type would fail the
        // cast.
        if (owner != null) {
            ((Stage) owner.getScene().getWindow()).setIconified(false);
        }
    }
}
