/*
 * Shows modal input dialogs, waits for them to close, and returns the result as an Optional. The
 * text variant builds a TextInputDialog. The three generic variants chain down to the last one,
 * which puts a caller-supplied node into a dialog with OK and cancel buttons. Both paths set the
 * owner, use the header text as the window title, clear the header area, and give the OK button
 * the id "input_dialog_ok" before handing the dialog to DialogHelpers.showAndWait.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

public class InputDialog {

    private InputDialog() {
    }

    public static Optional<String> showAndWait(final Window window, final String headerText, final String contentText, final String initialContent) {
        final TextInputDialog dialog = DialogFactory.createTextInputDialog(window, initialContent);
        dialog.initOwner(window);
        dialog.setTitle(headerText);
        // The header text has already gone into the window title, so the header area is left
        // empty.
        dialog.setHeaderText(null);
        dialog.setContentText(contentText);
        // This is the same id that the generic variant gives its OK button, so either kind of
        // dialog's OK button can be found by one id.
        dialog.getDialogPane().lookupButton(ButtonType.OK).setId("input_dialog_ok");
        return DialogHelpers.showAndWait(dialog);
    }

    public static <T> Optional<T> showAndWait(final Window window, final String headerText,
                                              final Node contentNode, final Supplier<T> okButtonDataSupplier) {
        // The enable expression is a constant true property, so the OK button is never disabled in
        // this variant.
        return InputDialog.showAndWait(window, headerText, contentNode, okButtonDataSupplier, new SimpleBooleanProperty(true));
    }

    public static <T> Optional<T> showAndWait(final Window window, final String headerText,
                                              final Node contentNode, final Supplier<T> okButtonDataSupplier,
                                              final BooleanExpression okEnableExpression) {
        return showAndWait(
                window,
                headerText,
                contentNode,
                okButtonDataSupplier,
                okEnableExpression,
                ButtonType.OK,
                ButtonType.CANCEL);
    }

    public static <T> Optional<T> showAndWait(final Window window, final String headerText,
                                              final Node contentNode, final Supplier<T> okButtonDataSupplier,
                                              final BooleanExpression okEnableExpression,
                                              final ButtonType okButtonType, final ButtonType cancelButtonType) {
        final javafx.scene.control.Dialog<T> dialog = DialogFactory.createDialog(window);
        dialog.setGraphic(null);
        dialog.initOwner(window);
        dialog.setTitle(headerText);
        dialog.setHeaderText(null);
        dialog.getDialogPane().getButtonTypes().addAll(okButtonType, cancelButtonType);
        dialog.getDialogPane().getStyleClass().add("text-input-dialog");
        dialog.getDialogPane().setContent(contentNode);
        // The supplier runs only when the closing button is the same instance as okButtonType. It
        // is read at that moment, so it sees whatever the user entered in the content node. Any
        // other button, cancel included, converts to null.
        dialog.setResultConverter(buttonType -> buttonType == okButtonType ? okButtonDataSupplier.get() : null);
        final Node okButton = dialog.getDialogPane().lookupButton(okButtonType);
        // The disabled state is bound to the negated expression, so the button tracks it live.
        // Because of the binding, calling setDisable on this button later would throw.
        okButton.disableProperty().bind(okEnableExpression.not());
        okButton.setId("input_dialog_ok");
        return DialogHelpers.showAndWait(dialog);
    }
}
