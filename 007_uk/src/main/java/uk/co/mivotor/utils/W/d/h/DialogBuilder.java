/*
 * A fluent builder for JavaFX dialogs that pass their settings on to a wrapped dialog builder and
 * return an InputDialog. Buttons default to OK and Cancel, and build gives the default or first
 * button a fixed id and installs any result supplier.
 */
package uk.co.mivotor.utils.W.d.h;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;

public final class DialogBuilder<R> {

    private final uk.co.mivotor.utils.dialog.DialogBuilder<R> builder;
    private final Dialog<R> dialog;
    private Callback<ButtonType, R> resultConverter = null;
    private ButtonType defaultButton;

    private DialogBuilder(final Dialog<R> dialog, final Window owner, final String windowTitle, final Node content) {
        this.dialog = dialog;
        this.builder = new uk.co.mivotor.utils.dialog.DialogBuilder<>(this.dialog, owner, windowTitle, content);
        this.builder.setButtons(ButtonType.OK, ButtonType.CANCEL);
    }

    public DialogBuilder(final Window owner, final String windowTitle, final Node content) {
        this(new Dialog<>(), owner, windowTitle, content);
    }

    public static DialogBuilder<String> textInput(final Window owner, final String windowTitle,
                                                  final String prompt, final String initialValue) {
        final Node header = uk.co.mivotor.utils.W.d.b.a.DialogContent.create(
                uk.co.mivotor.utils.W.d.b.a.DialogKind.CONFIRM, prompt);
        final TextInputDialog dialog = new TextInputDialog(initialValue);
        // The TextInputDialog's own editor is placed in the custom content, so its built-in
        // converter still returns the typed text when no supplier is set.
        final VBox content = new VBox(10, header, dialog.getEditor());
        return new DialogBuilder<>(dialog, owner, windowTitle, content);
    }

    public final DialogBuilder<R> setResultSupplier(final Supplier<R> supplier) {
        // Only buttons whose data is marked default (OK's OK_DONE, for example) yield
        // supplier.get(); Cancel yields null, which showAndWait turns into an empty Optional.
        resultConverter = type -> type.getButtonData().isDefaultButton() ? supplier.get() : null;
        return this;
    }

    public final DialogBuilder<R> size(final int width, final int height) {
        builder.setMinSize(width, height);
        return this;
    }

    public final DialogBuilder<R> buttons(ButtonType... buttonTypes) {
        builder.setButtons(buttonTypes);
        return this;
    }

    /**
     * The button must be one of the dialog's buttons, since build looks it up on the dialog pane
     * to set its id.
     */
    public final DialogBuilder<R> defaultButton(final ButtonType button) {
        builder.setDefaultButton(button);
        defaultButton = button;
        return this;
    }

    public final DialogBuilder<R> disableWhen(BooleanExpression expr) {
        builder.disableWhen(expr);
        return this;
    }

    public final InputDialog<R> build() {
        // The wrapped builder runs first so that the button types are on the pane before they are
        // looked up.
        builder.build();
        // Give the default button, or else the first button, a fixed id
        final ButtonType okButton;
        if (defaultButton != null) {
            okButton = defaultButton;
        } else {
            // With no default chosen the first button is taken; for the initial OK and Cancel
            // buttons that is OK.
            okButton = dialog.getDialogPane().getButtonTypes().get(0);
        }
        dialog.getDialogPane().lookupButton(okButton).setId("input_dialog_ok");

        if (resultConverter != null)
            dialog.setResultConverter(resultConverter);

        return new InputDialog<>(dialog);
    }

    public final Optional<R> show() {
        return build().showAndWait();
    }
}
