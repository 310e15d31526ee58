/*
 * Builds and shows a modal dialog that displays crash log text and asks for a contact email and a
 * free-text description, returning them as a CrashLogsSendInfo when the user sends.
 * promptCrashReport creates a single-use instance holding the owner, title, log text and initial
 * email, then internalShow builds the controls, wires validation and blocks in showAndWait. A
 * boolean flag tracks whether the current email text passes EmailValidator, and the send button's
 * disabled state is bound to its negation.
 */
package uk.co.mivotor.utils.ui.crashlogs;

import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.commons.validator.routines.EmailValidator;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.dialog.input.InputDialog;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class CrashLogsSendDialog {

    private final Window owner;

    private final String title;

    private final String logText;

    private final String email;


    private CrashLogsSendDialog(Window owner, String title, String logText, String email) {
        this.owner = owner;
        this.title = title;
        this.logText = logText;
        this.email = email;
    }

    public static Optional<CrashLogsSendInfo> promptCrashReport(Window owner, String title, String logText, String email) {
        CrashLogsSendDialog promptCrashLogsSendDialog = new CrashLogsSendDialog(owner, title, logText, email);
        return promptCrashLogsSendDialog.internalShow();
    }

    private Optional<CrashLogsSendInfo> internalShow() {
        // Seeded from the initial email, so a prefilled valid address leaves send enabled from the
        // start.
        BooleanProperty valid = new SimpleBooleanProperty(
                EmailValidator.getInstance().isValid(email));

        Node logs = TextFlows.newTextFlow(logText);
        Label emailLabel = new Label(UiStrings.translate("senccrashlogs.youremail"));
        ClearableTextInput emailInput = new ClearableTextInput(email, CrashLogsSendDialog::validateEmail);
        emailInput.setPromptText(UiStrings.translate("senccrashlogs.youremail.prompt"));
        // validateEmail is given to the input control itself; this listener separately keeps the
        // send-enabling flag in step with every text change.
        ChangeListener<String> l = (tfe, ol, nw) -> valid.setValue(EmailValidator.getInstance().isValid(nw));
        emailInput.textProperty().addListener(l);
        // This local Node shadows the email field, so from here on email means the labelled VBox,
        // not the initial address.
        Node email = new VBox(10, emailLabel, emailInput.updateEnabled());

        Label descriptionLabel = new Label(UiStrings.translate("senccrashlogs.tellusmore"));
        TextArea descriptionInput = new TextArea();
        descriptionInput.setWrapText(true);
        descriptionInput.setPromptText(UiStrings.translate("senccrashlogs.tellusmore.prompt"));
        Node description = new VBox(10, descriptionLabel, descriptionInput);
        VBox.setVgrow(descriptionInput, Priority.ALWAYS);

        VBox confirmation = new VBox(20, logs, email, description);
        confirmation.setMinWidth(380);
        VBox.setVgrow(description, Priority.ALWAYS);


        ButtonType sendButtonType = new ButtonType(
                UiStrings.translate("button.send"),
                ButtonBar.ButtonData.OK_DONE);
        ButtonType ignoreButtonType = new ButtonType(
                UiStrings.translate("button.ignore"),
                ButtonBar.ButtonData.CANCEL_CLOSE);


        InputDialog<CrashLogsSendInfo> cancellable =
                new InputDialogBuilder<CrashLogsSendInfo>(owner, title, confirmation)
                        .setButtons(sendButtonType, ignoreButtonType)
                        .setDefaultButton(sendButtonType)
                        .setResultSupplier(() -> {
                            // Runs when the dialog produces its result, so it captures the edited
                            // email and description rather than the values passed in; the
                            // description may be empty.
                            return new CrashLogsSendInfo(emailInput.getText(), descriptionInput.getText());
                        })
                        .setSize(400, 350)
                        .build();


        // lookupButton finds the button only because sendButtonType was registered through
        // setButtons, and the binding must be in place before showAndWait blocks.
        Node send = cancellable.getDialog().getDialogPane().lookupButton(sendButtonType);
        send.disableProperty().bind(valid.not());

        return cancellable.showAndWait();
    }

    /**
     * Uses the same EmailValidator check as the listener, returning a translated message when the
     * text is invalid.
     */
    private static ValidationResult validateEmail(String text) {
        if (EmailValidator.getInstance().isValid(text)) {
            return ValidationResult.valid();
        } else {
            return ValidationResult.invalid(
                    UiStrings.translate("senccrashlogs.youremail.invalid"));
        }
    }
}
