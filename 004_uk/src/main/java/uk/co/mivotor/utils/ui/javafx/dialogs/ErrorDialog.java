package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * The JFX error dialog.
 * <p/>
 * Allows the display of an HTML error message, optionally with expandable content.
 * <p/>
 * Buttons are not forced to a uniform size
 */
public class ErrorDialog
{
    private static final Logger logger =
            LogManager.getLogger(ErrorDialog.class);

    private ErrorDialog()
    {
    }

    /**
     * Displays the error dialog.
     *
     * @param window      the parent window, can be null
     * @param title       the dialog title.
     * @param contentText the (text) content to display in the dialog.
     * @param buttons     the button types that will be displayed.
     * @return the Optional return value.
     */
    public static Optional<ButtonType> showAndWait(final Window window,
                                                   final String title,
                                                   final String contentText,
                                                   final ButtonType... buttons)
    {
        // Same dialog with no header text.
        return showAndWait(window, title, null, contentText, buttons);
    }

    /**
     * The extra text goes in a read-only, wrapping text area shown when the dialog's details
     * section is expanded.
     */
    public static Optional<ButtonType> showAndWaitWithExpandedContent(Window window, String title, String contentText,
                                                                         String expandedContent, ButtonType... buttonTypes)
    {
        final TextArea textArea = new TextArea(expandedContent);

            textArea.setEditable(false);
            textArea.setWrapText(true);

        return showErrorAndWait(window, title, null, contentText,
                                textArea, buttonTypes);
    }

    /**
     * Displays the error dialog.
     *
     * @param window      the parent window, can be null
     * @param title       the dialog title.
     * @param headerText  the (text) header text to display. May be null.
     * @param contentText the (text) content to display in the dialog.
     * @param buttons     the button types that will be displayed.
     * @return the Optional return value.
     */
    public static Optional<ButtonType> showAndWait(final Window window,
                                                   final String title,
                                                   final String headerText,
                                                   final String contentText,
                                                   final ButtonType... buttons)
    {
        // Same dialog with no expandable section.
        return showErrorAndWait(window, title, headerText, contentText, null, buttons);
    }

    /**
     * The expandable content may be null for a dialog without expandable content.
     */
    private static Optional<ButtonType> showErrorAndWait(final Window window,
                                                         final String title,
                                                         final String headerText,
                                                         final String contentText,
                                                         final Node expandableContent,
                                                         final ButtonType... buttons)
    {
        // Full text is logged, including contentText and expandableContent, which is logged via
        // its toString.
        logger.info("Showing ErrorDialog windowTitle: " + title + ", " +
                    "headerText: " + headerText + ", " +
                    "contentText: " + contentText + ", " +
                    "expandedContent: " + expandableContent);

        // contentText is read as HTML, not plain text.
        final javafx.scene.control.Dialog<ButtonType> dialog
                = DialogHelpers.buildAlert(Alert.AlertType.ERROR, window, title,
                                           TextFlows.newTextFlow(contentText), buttons);

        //Limit the dialog so it doesn't extend off screen on small screen resolution.
        dialog.getDialogPane().setMaxWidth(800);
        dialog.getDialogPane().setId("error_dialog");

        // Set after buildAlert, which clears the header; a null headerText leaves it empty.
        dialog.setHeaderText(headerText);
        dialog.getDialogPane().setExpandableContent(expandableContent);

        // Lets each button keep its natural width instead of matching the widest one, so long
        // labels are not stretched or clipped.
        dialog.getDialogPane()
                .getButtonTypes()
                .stream()
                .map(dialog.getDialogPane()::lookupButton)
                .forEach(button -> ButtonBar.setButtonUniformSize(button, false));

        // Blocks until the dialog closes and restores a minimised owner first.
        return DialogHelpers.showAndWait(dialog);
    }
}
