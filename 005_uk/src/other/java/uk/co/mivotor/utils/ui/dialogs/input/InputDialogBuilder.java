/*
 * Builds an input dialog by delegating most settings to DialogBuilder and adding its own result
 * converter and OK-button tagging. The constructor sets OK and Cancel, which later calls can
 * replace. build finishes the delegate, gives the default button (or the first button type) the id
 * "input_dialog_ok", installs the converter if one was given, and wraps the dialog in
 * SFInputDialog. show and showAndWait each build afresh.
 */
package uk.co.mivotor.utils.ui.dialogs.input;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;

import uk.co.mivotor.utils.ui.dialogs.DialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.IDialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;
import uk.co.mivotor.utils.ui.dialogs.buttons.ButtonSet;

public class InputDialogBuilder<R> implements
        IDialogBuilder<R, InputDialogBuilder<R>, SFInputDialog<R>, Dialog<R>>
{
    private final DialogBuilder<R> dialogBuilder;
    private final Dialog<R> dialog;
    private Callback<ButtonType, R> resultConverterCallback = null;
    private ButtonType defaultButtonType;


    public InputDialogBuilder(Dialog<R> dialog, Window window, String title, Node contentNode)
    {
        this.dialog = dialog;
        dialogBuilder = new DialogBuilder<>(this.dialog, window, title, contentNode);
        dialogBuilder.buttonTypes(ButtonType.OK, ButtonType.CANCEL);
    }

    public InputDialogBuilder(Window window, String title, Node contentNode)
    {
        this(new Dialog<>(), window, title, contentNode);
    }


    /**
     * Uses a TextInputDialog for its text editor and result handling, placing the editor under a
     * confirm-styled message.
     */
    public static InputDialogBuilder<String> simpleTemplate(
            Window window, String title, String contentText, String defaultInput)
    {
        Node alertNode = AlertBox.create(AlertBox.Type.CONFIRM, contentText);
        TextInputDialog dialog = new TextInputDialog(defaultInput);
        VBox layout = new VBox(10, alertNode, dialog.getEditor());
        return new InputDialogBuilder<>(dialog, window, title, layout);
    }


    public InputDialogBuilder<R> resultConverter(Supplier<R> callback)
    {
        // Only buttons whose ButtonData is a default button call the supplier. For example, OK
        // (OK_DONE) returns the supplier's value, while CANCEL (CANCEL_CLOSE) returns null, so
        // showAndWait gives an empty Optional.
        resultConverterCallback = buttonType ->
        {
            if (buttonType.getButtonData().isDefaultButton())
            {
                return callback.get();
            }
            return null;
        };
        return this;
    }


    @Override
    public InputDialogBuilder<R> id(String id)
    {
        dialogBuilder.id(id);
        return this;
    }


    @Override
    public InputDialogBuilder<R> minimumSize(int width, int height)
    {
        dialogBuilder.minimumSize(width, height);
        return this;
    }


    @Override
    public InputDialogBuilder<R> buttonTypes(ButtonType... buttonTypes)
    {
        dialogBuilder.buttonTypes(buttonTypes);
        return this;
    }


    @Override
    public InputDialogBuilder<R> defaultButton(ButtonType defaultButton)
    {
        dialogBuilder.defaultButton(defaultButton);
        // Remembered so build tags this button rather than the first button type.
        defaultButtonType = defaultButton;
        return this;
    }


    @Override
    public InputDialogBuilder<R> buttonSet(ButtonSet buttonSet)
    {
        dialogBuilder.buttonSet(buttonSet);
        return this;
    }


    @Override
    public InputDialogBuilder<R> inputValidProperty(
            Function<ButtonType, BooleanExpression> buttonInputValidPropertyMap)
    {
        dialogBuilder.inputValidProperty(buttonInputValidPropertyMap);
        return this;
    }


    @Override
    public InputDialogBuilder<R> inputValidProperty(BooleanExpression inputValidProperty)
    {
        dialogBuilder.inputValidProperty(inputValidProperty);
        return this;
    }


    @Override
    public InputDialogBuilder<R> contentText(String contentText)
    {
        dialogBuilder.contentText(contentText);
        return this;
    }


    @Override
    public InputDialogBuilder<R> expandableContent(Node expandableContent)
    {
        dialogBuilder.expandableContent(expandableContent);
        return this;
    }


    @Override
    public InputDialogBuilder<R> headerText(String headerText)
    {
        dialogBuilder.headerText(headerText);
        return this;
    }


    @Override
    public SFInputDialog<R> build()
    {
        // Runs first so the button types are on the dialog pane before lookupButton reads it.
        dialogBuilder.build();

        ButtonType buttonType;
        if (defaultButtonType != null)
        {
            buttonType = defaultButtonType;
        }
        else
        {
            // Falls back to the first button type, which is OK under the constructor's defaults.
            // With no button types, get(0) throws IndexOutOfBoundsException.
            buttonType = dialog.getDialogPane().getButtonTypes().get(0);
        }
        dialog.getDialogPane().lookupButton(buttonType).setId("input_dialog_ok");

        // Only set when resultConverter was called, so a TextInputDialog keeps its own converter,
        // which returns the editor text.
        if (resultConverterCallback != null)
        {
            dialog.setResultConverter(resultConverterCallback);
        }
        return new SFInputDialog<>(dialog);
    }


    @Override
    public void show()
    {
        // Each call runs build again, so earlier settings are reapplied to the same dialog.
        build().show();
    }


    @Override
    public Optional<R> showAndWait()
    {
        return build().showAndWait();
    }

}
