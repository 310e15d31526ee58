/*
 * Builds an InputDialog around a JavaFX Dialog through a base helper that is given OK and Cancel
 * buttons at construction. Each with method forwards to that helper and returns the builder for
 * chaining. build finishes the helper, gives the default button a fixed ID, installs any result
 * converter and wraps the dialog.
 */
package uk.co.mivotor.utils.V.c.g;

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

public final class InputDialogBuilder<R> {
    private final uk.co.mivotor.utils.V.c.id1986286646<R> base;
    private final Dialog<R> dialog;
    /**
     * Left null unless withResult is called, so a TextInputDialog keeps the converter it already
     * has.
     */
    private Callback<ButtonType, R> resultConverter = null;
    private ButtonType defaultButton;

    private InputDialogBuilder(Dialog<R> dialog, Window parentWindow, String windowTitle, Node content) {
        this.dialog = dialog;

        base = new uk.co.mivotor.utils.V.c.id1986286646<>(this.dialog, parentWindow, windowTitle, content);
        base.id1986286646(ButtonType.OK, ButtonType.CANCEL);
    }

    public InputDialogBuilder(Window parentWindow, String windowTitle, Node content) {
        this(new Dialog<>(), parentWindow, windowTitle, content);
    }

    public static InputDialogBuilder<String> createTextInput(Window parent, String windowTitle, String content, String defaultText) {
        Node label = uk.co.mivotor.utils.V.c.b.a.id1986286646.id1986286646(
                uk.co.mivotor.utils.V.c.b.a.id142006137.CONFIRM, content);
        TextInputDialog dialog = new TextInputDialog(defaultText);

        // Reuses the TextInputDialog's own editor, so its built-in converter reads what the user
        // typed.
        VBox top = new VBox(10, label, dialog.getEditor());

        return new InputDialogBuilder<>(dialog, parent, windowTitle, top);
    }

    public final InputDialogBuilder<R> withResult(Supplier<R> resultSupplier) {
        this.resultConverter = button -> {
            // For example, OK has ButtonData OK_DONE, which is a default button, so the supplier
            // runs; CANCEL (CANCEL_CLOSE) yields null.
            if(button.getButtonData().isDefaultButton()) return resultSupplier.get();
            return null;
        };
        return this;
    }

    public final InputDialogBuilder<R> withDimensions(int width, int height) {
        base.id1986286646(width, height);
        return this;
    }

    public final InputDialogBuilder<R> withButtons(ButtonType... buttons) {
        base.id1986286646(buttons);
        return this;
    }

    public final InputDialogBuilder<R> withDefaultButton(ButtonType defaultButton) {
        base.id1986286646(defaultButton);
        this.defaultButton = defaultButton;
        return this;
    }

    public final InputDialogBuilder<R> disableWhen(BooleanExpression condition) {
        base.id1986286646(condition);
        return this;
    }

    public final InputDialog<R> build() {
        base.id142006137();

        // use the chosen default button, otherwise the first button
        ButtonType defaultButton = this.defaultButton != null ? this.defaultButton : dialog.getDialogPane().getButtonTypes().get(0);
        // Give the default button a fixed ID
        dialog.getDialogPane().lookupButton(defaultButton).setId("input_dialog_ok");

        if(resultConverter != null) {
            dialog.setResultConverter(this.resultConverter);
        }

        return new InputDialog<>(dialog);
    }

    public final Optional<R> showAndWait() {
        // Runs build on every call, so a builder shown twice repeats the finishing steps on the
        // same dialog.
        return build().id1986286646();
    }
}
