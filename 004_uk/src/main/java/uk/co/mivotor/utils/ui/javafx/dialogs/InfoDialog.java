package uk.co.mivotor.utils.ui.javafx.dialogs;

import javafx.scene.control.Alert;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Dialog box to display information.
 */
public class InfoDialog {

    /**
     * Content text is logged at info level on every alert creation.
     */
    private static final Logger LOG = LogManager.getLogger(InfoDialog.class);

    private InfoDialog() {
    }

    /**
     * Displays the dialog without waiting for it to be closed.
     *
     * @param window      the owner window.
     * @param headerText  the header text of the dialog.
     * @param contentText the content text of the dialog, as HTML.
     */
    public static void show(final Window window, final String headerText, final String contentText) {
        final Alert alert = createAlert(window, headerText, contentText);
        DialogHelpers.show(alert);
    }

    /**
     * Displays the dialog and waits for it to be closed.
     *
     * @param window      the owner window.
     * @param headerText  the header text of the dialog.
     * @param contentText the content text of the dialog, as HTML.
     */
    public static void showAndWait(final Window window, final String headerText, final String contentText) {
        final Alert alert = createAlert(window, headerText, contentText);
        DialogHelpers.showAndWait(alert);
    }

    /**
     * The content string is parsed as HTML into a text flow. The pane id "info_dialog" lets
     * lookups and styling find it.
     */
    private static Alert createAlert(final Window window, final String headerText, final String contentText) {
        final Alert alert = DialogHelpers.buildAlert(Alert.AlertType.INFORMATION, window, headerText, TextFlows.newTextFlow(contentText));
        alert.getDialogPane().setId("info_dialog");
        LOG.info("contentText: {}", contentText);
        return alert;
    }
}
