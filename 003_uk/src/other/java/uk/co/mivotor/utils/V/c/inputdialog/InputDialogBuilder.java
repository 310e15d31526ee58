/*
 * Builds a JavaFX input dialog that starts with OK and Cancel buttons. Layout, size, buttons and
 * the disable binding are handed to a wrapped DialogBuilder, while this class keeps its own
 * reference to the Dialog. build runs the wrapped build, gives the default button's node the id
 * input_dialog_ok, installs any converter made by setResultSupplier and wraps the dialog in an
 * InputDialog. textInput reuses a TextInputDialog as the dialog and puts its editor under a
 * confirm-style message box, so without a supplier the TextInputDialog's own converter supplies
 * the text.
 */
package uk.co.mivotor.utils.V.c.inputdialog;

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

import uk.co.mivotor.utils.fx.dialogs.DialogBuilder;
import uk.co.mivotor.utils.fx.dialogs.alert.box.AlertBoxFactory;
import uk.co.mivotor.utils.fx.dialogs.alert.box.AlertBoxType;

public final class InputDialogBuilder<R> {

    private final DialogBuilder<R> wrappedBuilder;
    private final Dialog<R> dialog;
    /**
     * Stays null unless setResultSupplier is called, and build then leaves the dialog's existing
     * converter in place.
     */
    private Callback<ButtonType, R> resultConverter = null;
    /**
     * Null until setDefaultButton is called, and build then falls back to the first button type on
     * the pane.
     */
    private ButtonType defaultButton;

    private InputDialogBuilder(final Dialog<R> dialog,
                               final Window parent,
                               final String title,
                               final Node content) {
        this.dialog = dialog;
        wrappedBuilder = new DialogBuilder<>(this.dialog, parent, title, content);
        wrappedBuilder.setButtons(ButtonType.OK, ButtonType.CANCEL);
    }

    public InputDialogBuilder(final Window parent,
                              final String title,
                              final Node content) {
        this(new Dialog(), parent, title, content);
    }

    public static InputDialogBuilder<String> textInput(final Window parent,
                                                         final String windowTitle,
                                                         final String promptText,
                                                         final String defaultValue) {
        final Node nodeDisplay = AlertBoxFactory.create(AlertBoxType.CONFIRM, promptText);
        final TextInputDialog textDialog = new TextInputDialog(defaultValue);
        // The editor placed here belongs to textDialog, which is the same Dialog passed to the
        // builder below, so the text field and the dialog's result stay linked.
        final VBox content = new VBox(10, nodeDisplay, textDialog.getEditor());

        final InputDialogBuilder<String> builder = new InputDialogBuilder<>(textDialog, parent, windowTitle, content);

        return builder;
    }

    /**
     * Set the result supplier which returns the dialog result, but only if the default button is pressed. Sets
     * the {@link Dialog#resultConverter} property.
     *
     * @param supplier
     *            returns the result to use.
     * @return this builder for chaining.
     */
    public final InputDialogBuilder<R> setResultSupplier(final Supplier<R> supplier) {
        // Only buttons whose ButtonData is a default button, such as OK_DONE on ButtonType.OK,
        // yield the supplier's value. CANCEL yields null, which showAndWait reports as an empty
        // Optional. The converter is applied only in build, so this must be called before it.
        resultConverter = buttonType -> {
            if(buttonType.getButtonData().isDefaultButton()){
                return supplier.get();
            }
            return null;
        };
        return this;
    }

    public final InputDialogBuilder<R> setSize(final int width, final int height) {
        wrappedBuilder.setSize(width, height);
        return this;
    }

    public final InputDialogBuilder<R> setButtons(final ButtonType... buttonTypes) {
        wrappedBuilder.setButtons(buttonTypes);
        return this;
    }

    public final InputDialogBuilder<R> setDefaultButton(final ButtonType defaultButton) {
        wrappedBuilder.setDefaultButton(defaultButton);
        this.defaultButton = defaultButton;
        return this;
    }

    public final InputDialogBuilder<R> setDisableBinding(final BooleanExpression binding) {
        wrappedBuilder.setDisableBinding(binding);
        return this;
    }

    public final InputDialog<R> build() {
        wrappedBuilder.build();
        // An explicit default button wins. Otherwise index 0 of the pane's button types is used,
        // read after the wrapped builder's build has run.
        ButtonType defaultButton;
        if (this.defaultButton != null) {
            defaultButton = this.defaultButton;
        } else {
            defaultButton = this.dialog.getDialogPane().getButtonTypes().get(0);
        }
        final Node okButton = this.dialog.getDialogPane().lookupButton(defaultButton);
        okButton.setId("input_dialog_ok");

        if (resultConverter != null) {
            dialog.setResultConverter(resultConverter);
        }
        return new InputDialog<>(dialog);
    }

    public final Optional<R> showAndWait() {
        return build().showAndWait();
    }
}
