/*
 * Collects the user's email and an optional crash description in a modal form, and returns them or
 * an empty result. showAndWait creates an instance and runs buildForm on the JavaFX application
 * thread through JavaFXExecutor.executeNow. It then reads the mCrashSendInfo field that buildForm
 * filled in. isInputValid tracks whether the typed email is valid and is passed to InputDialog
 * together with the Send button.
 */
package uk.co.mivotor.utils.ui.javafx;

import java.util.Optional;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.commons.validator.routines.EmailValidator;

import uk.co.mivotor.utils.ui.components.ValidatedTextField;
import uk.co.mivotor.utils.ui.javafx.dialogs.InputDialog;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public class SimpleCrashLogsSendDialog {
    private final Window owner;
    private final String title;
    private final String message;
    private final String email;

    /**
     * Filled once the dialog has been shown
     */
    protected Optional<SimpleCrashLogsSendInfo> mCrashSendInfo;

    private SimpleCrashLogsSendDialog(Window owner, String title, String message, String email) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.email = email;
    }

    public static Optional<SimpleCrashLogsSendInfo> showAndWait(
            Window owner,
            String title,
            String message,
            String email)
    {
        SimpleCrashLogsSendDialog crashLogsSendDialog = new SimpleCrashLogsSendDialog(owner, title, message, email);

        // executeNow runs buildForm directly when already on the FX thread; otherwise it blocks
        // until buildForm finishes, so mCrashSendInfo is set before the return below.
        JavaFXExecutor.INSTANCE.executeNow(crashLogsSendDialog::buildForm);

        return crashLogsSendDialog.mCrashSendInfo;
    }

    private void buildForm()
    {
        String initialEmail = email;
        // Seeded from the prefilled email, so a valid starting address counts as valid before any
        // edit, while an invalid one starts the flag as false.
        final SimpleBooleanProperty isInputValid = new SimpleBooleanProperty(EmailValidator.getInstance().isValid(initialEmail));

        TextFlow messageView = TextFlowUtils.createFromHtml(message);

        Label emailLabel = new Label("Your email");
        ValidatedTextField emailTextField = new ValidatedTextField(email, SimpleCrashLogsSendDialog::validateEmail);
        emailTextField.setPromptText("A valid email is required");
        // Recomputes validity on every text change, keeping isInputValid in step with what the
        // field currently holds.
        emailTextField
                .textProperty()
                .addListener((observable, oldValue, newValue) -> isInputValid.setValue(EmailValidator.getInstance().isValid(newValue)));

        VBox emailComposite = new VBox(emailLabel, emailTextField.getNode());

        Label commentLabel = new Label("Please tell us more (optional)");
        TextArea commentTextArea = new TextArea();
        commentTextArea.setPromptText("Describe what you were doing when the application crashed");

        VBox commentComposite = new VBox(commentLabel, commentTextArea);

        VBox composite = new VBox(messageView, emailComposite, commentComposite);
        composite.setSpacing(20);

        // The supplier reads the field and text area only when it is invoked, so it captures their
        // contents at that moment rather than at build time.
        this.mCrashSendInfo = InputDialog.showAndWait(
                owner,
                title,
                composite,
                () -> new SimpleCrashLogsSendInfo(emailTextField.getText(), commentTextArea.getText()),
                isInputValid,
                new ButtonType("Send", ButtonBar.ButtonData.OK_DONE),
                new ButtonType("Ignore", ButtonBar.ButtonData.CANCEL_CLOSE)
        );
    }

    /**
     * Used by ValidatedTextField; it applies the same EmailValidator check as isInputValid, so the
     * field's error message and the validity flag agree.
     */
    private static BooleanWithReason validateEmail(String inputText)
    {
        if(!EmailValidator.getInstance().isValid(inputText))
            return BooleanWithReason.createFalse("Specified email is invalid");
        else return BooleanWithReason.createTrue();
    }
}
