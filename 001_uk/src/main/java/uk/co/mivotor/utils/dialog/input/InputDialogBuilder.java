package uk.co.mivotor.utils.dialog.input;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;

import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;

/**
 * Wrapper around InputDialog to allow us to set up the builder but not the dialog until build is called.
 *
 * @param <R> the return type of the dialog.
 */
public final class InputDialogBuilder<R>
{
    /**
     * The actual Dialog.
     */
    private final Dialog<R> dialog;

    /**
     * the delegate
     */
    private final DialogBuilder<R> delegate;

    /**
     * The function to convert the button type pressed into the return type R
     */
    private Callback<ButtonType, R> resultConverter = null;

    /**
     * Button that gets the "input_dialog_ok" id in build; stays null unless setDefaultButton is
     * called, in which case build falls back to the first button type.
     */
    private ButtonType okButtonType;


    /**
     * Private constructor.
     *
     * @param window the owner window
     * @param title the dialog window title
     * @param content the dialog content
     */
    private InputDialogBuilder(final Dialog<R> dialog, final Window window, final String title,
                               final Node content)
    {
        // The dialog is kept here as well as in the delegate so build can look up buttons and set
        // the result converter after the delegate has built it.
        this.dialog = dialog;
        this.delegate = new DialogBuilder<>(this.dialog, window, title, content);

        // OK comes first, so without setDefaultButton build tags OK as the OK button; a later
        // setButtons call replaces this pair.
        delegate.setButtons(ButtonType.OK, ButtonType.CANCEL);
    }

    /**
     * Constructs a new builder with the given title and content.
     *
     * @param window the owner window
     * @param title  tittle of dialog window
     * @param content the dialog content
     */
    public InputDialogBuilder(final Window window, final String title, final Node content)
    {
        this(new Dialog<>(), window, title, content);
    }

    /**
     * Creates a wrapped TextInputDialog with the given message,
     *
     * @param title its title, and content provider.
     * @param msg the text to put below the title in the TextInputDialog
     * @return the builder wrapping the dialog.
     */
    public static InputDialogBuilder<String> createTextInput(final Window window, final String title, final String msg,
                                                             final String defaultAnswer)
    {
        return createTextInputDialog(new TextInputDialog(defaultAnswer), window, title, msg);
    }

    /**
     * Creates a wrapped TextInputDialog with the given message
     *
     * @param title its title, and content provider.
     * @param msg the text to put below the title in the TextInputDialog
     * @param validator a function that will be passed the text input field's text any time it is changed, enabling and disabling the OK button accordingly
     * @return the builder wrapping the dialog.
     */
    public static InputDialogBuilder<String> createValidatedTextInput(final Window window, final String title, final String msg,
                                                                      final String defaultAnswer, final Predicate<String> validator)
    {
        final TextInputDialog dialog = new TextInputDialog(defaultAnswer);
        final TextField textField = dialog.getEditor();
        // The binding recomputes on every text change and enables OK while it is true, so the
        // predicate must return true for valid text, not invalid text.
        return createTextInputDialog(dialog, window, title, msg).disableWhen(Bindings.createBooleanBinding(() -> validator.test(textField.getText()), textField.textProperty()));
    }

    private static InputDialogBuilder<String> createTextInputDialog(final TextInputDialog dialog, final Window window, final String title, final String msg)
    {
        // The message is shown beside a confirm graphic above the editor, replacing the
        // TextInputDialog's own header and content layout.
        Node graphic = AlertBox.create(AlertBox.Type.CONFIRM, msg);

        // The editor is moved into this box and keeps its text, so reading the TextInputDialog
        // result still returns what was typed.
        VBox vbox = new VBox(10, graphic, dialog.getEditor());

        return new InputDialogBuilder<>(dialog, window, title, vbox);
    }

    /**
     * Set OK button to return a non-null value
     */
    public final InputDialogBuilder<R> setResultSupplier(Supplier<R> resultSupplier)
    {
        // Only a button whose data is a default button yields a value; every other button,
        // including Cancel, gives null, which showAndWait reports as an empty Optional.
        resultConverter = buttonType -> buttonType.getButtonData().isDefaultButton()
                                        ? resultSupplier.get()
                                        : null;
        return this;
    }

    public final InputDialogBuilder<R> setSize(final int width, final int height)
    {
        delegate.setMinSize(width, height);
        return this;
    }

    /**
     * register custom button types
     *
     * @param buttons that should be shown in the dialog footer
     */
    public final InputDialogBuilder<R> setButtons(final ButtonType... buttons)
    {
        delegate.setButtons(buttons);
        return this;
    }

    /**
     * set the button, that will be executed on an enter key press
     */
    public final InputDialogBuilder<R> setDefaultButton(final ButtonType defaultButton)
    {
        delegate.setDefaultButton(defaultButton);
        this.okButtonType = defaultButton;
        return this;
    }

    /**
     * Add an condition that control the state of the ok button.
     */
    public final InputDialogBuilder<R> disableWhen(final BooleanExpression invalidProperty)
    {
        delegate.disableWhen(invalidProperty);
        return this;
    }

    /**
     * Build the dialog
     */
    public final InputDialog<R> build()
    {
        delegate.build();

        // Without setDefaultButton this takes the first button type, so it throws if the button
        // list is empty, and it tags whatever is first after setButtons.
        ButtonType okButton = (okButtonType != null) ? okButtonType : dialog.getDialogPane().getButtonTypes().get(0);
        // The delegate must be built first so the button nodes exist for lookupButton.
        dialog.getDialogPane().lookupButton(okButton).setId("input_dialog_ok");

        // Without a supplier the dialog keeps its own converter; a TextInputDialog already returns
        // the editor text on OK.
        if (resultConverter != null)
        {
            dialog.setResultConverter(resultConverter);
        }

        return new InputDialog<>(dialog);
    }

    /**
     * Show the dialog and wait for user interaction
     */
    public final Optional<R> showAndWait()
    {
        // Builds a new InputDialog on each call, repeating the id and converter setup.
        return build().showAndWait();
    }


}
