/*
 * Shows a confirmation alert with confirm and cancel buttons and reports whether the user chose
 * confirm. confirm hands the dialog's construction and display to FxExecutor. The answer is stored
 * in the confirmed field from the FX thread, and the method returns that field as it stands once
 * runOnFxThread returns.
 */
package uk.co.mivotor.utils.dialog;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import uk.co.mivotor.utils.fx.dialogs.builder.AlertBuilder;
import uk.co.mivotor.utils.fx.thread.FxExecutor;

public final class ConfirmationDialog {

    private final Window owner;
    // Updated on the FX Thread and read from our caller.
    private boolean confirmed;

    public ConfirmationDialog(final Window owner) {
        this.owner = owner;
    }

    /**
     * Returns true only when the confirm button was pressed; pressing cancel or closing the dialog
     * without a button gives false.
     */
    public final boolean confirm(final String title, final String text, final String confirmText, final String cancelText) {
        FxExecutor.INSTANCE.runOnFxThread(() -> {
            // Button types.
            final ButtonType confirmButton = new ButtonType(confirmText, ButtonBar.ButtonData.YES);
            final ButtonType cancelButton = new ButtonType(cancelText, ButtonBar.ButtonData.NO);

            // Create a text area for the dialog text that can wrap/resize to fit content.
            final TextArea textArea = new TextArea(text);
            textArea.setEditable(false);
            textArea.setWrapText(true);
            textArea.setPrefHeight(200D);
            textArea.setPrefWidth(500D);
            textArea.setMaxWidth(Double.MAX_VALUE);
            textArea.setMaxHeight(Double.MAX_VALUE);
            // These grow priorities let the read-only text area take up extra space when the
            // dialog is resized.
            GridPane.setVgrow(textArea, Priority.ALWAYS);
            GridPane.setHgrow(textArea, Priority.ALWAYS);

            final GridPane grid = new GridPane();
            grid.setMaxWidth(Double.MAX_VALUE);
            grid.add(textArea, 0, 1);

            // Display the alert dialog and check whether the user confirmed.
            final Optional<ButtonType> buttonType =
                    new AlertBuilder(Alert.AlertType.CONFIRMATION, owner, title, grid).
                            buttons(confirmButton, cancelButton).show();
            // The result is compared by identity with this call's ButtonType, so a different
            // button with the same text would not count as confirmation.
            confirmed = (buttonType.isPresent()) && (buttonType.get() == confirmButton);
        });
        return confirmed;
    }
}
