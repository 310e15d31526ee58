package uk.co.mivotor.utils.V.c.i;

import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.commons.validator.routines.EmailValidator;

import uk.co.mivotor.utils.V.a.id531321837;
import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.w.id142006137;

/**
 * This class displays a dialog used for entering information for a crash report,
 * including an email address and a blurb of text. Validation is carried out
 * to ensure the email address is valid.
 * <p>
 * The <em>show</em> function opens this dialog and then returns any
 * {@link ReportDetails} entered by the user.
 *
 */
public final class CrashReportDialog
{
    private final Window window;
    private final String title;
    private final String header;
    private final String email;

    /**
     * Stays null until build runs, so show relies on build having completed before it reads this
     * field.
     */
    private Optional<ReportDetails> result;

    private CrashReportDialog(Window window, String title, String header, String email)
    {
        this.window = window;
        this.title = title;
        this.header = header;
        this.email = email;
    }

    /**
     * Displays the crash report dialog and provides the user with the ability
     * to enter their email address and enter a description of the crash.
     *
     * @param window the owner window
     * @param title the tile of the dialog
     * @param header the header string of the dialog
     * @param email the email address to initialise the primary email address
     *              field with
     *
     * @return any optional details of the crash as entered by the user
     */
    public static Optional<ReportDetails> show(Window window, String title, String header, String email)
    {
        CrashReportDialog dialog = new CrashReportDialog(window, title, header, email);
        // The call is handed a method reference to build and result is read straight afterwards,
        // so it must run build to completion before returning; if build never runs, show returns
        // null rather than an empty Optional.
        uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(dialog::build);
        return dialog.result;
    }

    /**
     * Builds the dialog so that it may be displayed to the user.
     */
    private void build()
    {
        // This only shadows the field; both the initial validity and the field's starting text
        // come from the same constructor value.
        String email = this.email;

        // We shall use this property for binding the validity state of the OK button to the email value
        BooleanProperty validEmailProperty = new SimpleBooleanProperty(EmailValidator.getInstance().isValid(email));

        // Header text
        TextFlow headerFlow = id762949364.id1986286646(header);

        // Email area
        Label emailLabel = new Label(id142006137.id1986286646("senccrashlogs.youremail"));
        id531321837 emailField = new id531321837(this.email, CrashReportDialog::validateEmail);
        emailField.id1986286646(id142006137.id1986286646("senccrashlogs.youremail.prompt"));
        // Revalidates on every change, so the Send button follows the typed text rather than
        // waiting for focus loss.
        emailField.id247932021().addListener((observable, oldValue, newValue) -> {
            validEmailProperty.setValue(EmailValidator.getInstance().isValid(newValue));
        });

        // Adds the control's node, not the emailField wrapper itself.
        VBox emailArea = new VBox(10.0, emailLabel, emailField.id185793919());

        // Text area
        Label textLabel = new Label(id142006137.id1986286646("senccrashlogs.tellusmore"));
        TextArea textArea = new TextArea();
        textArea.setWrapText(true);
        textArea.setPromptText(id142006137.id1986286646("senccrashlogs.tellusmore.prompt"));

        VBox textBox = new VBox(10.0, textLabel, textArea);
        // Lets the description area take the spare height inside its own box.
        VBox.setVgrow(textArea, Priority.ALWAYS);

        // Now lets grab the full dialog content
        VBox content = new VBox(20, headerFlow, emailArea, textBox);
        content.setMinWidth(380);
        // Together with the growth rule above, extra dialog height goes to the text area rather
        // than the header or email row.
        VBox.setVgrow(textBox, Priority.ALWAYS);

        // Create our custom buttons
        ButtonType sendButton = new ButtonType(id142006137.id1986286646("button.send"), ButtonBar.ButtonData.OK_DONE);
        ButtonType ignoreButton = new ButtonType(id142006137.id1986286646("button.ignore"), ButtonBar.ButtonData.CANCEL_CLOSE);

        // Send is the result-producing button; the supplier reads both fields only when it is
        // invoked, so it captures the values at the moment it is called.
        uk.co.mivotor.utils.V.c.id185793919 dialog = new uk.co.mivotor.utils.V.c.g.id1986286646<ReportDetails>(this.window, this.title, content)
                .id1986286646(sendButton, ignoreButton)
                .id1986286646(sendButton)
                .id1986286646(() -> new ReportDetails(emailField.id1434253325(), textArea.getText()))
                .id1986286646(400, 350)
                .id1986286646();

        // The dialog pane creates the button nodes from the button types, so the lookup is done
        // after the dialog is built and before it is shown.
        Node sendButtonNode = dialog.id406866189().getDialogPane().lookupButton(sendButton);
        // Disabling Send while the address is invalid keeps any ReportDetails built from Send
        // holding an address that passed EmailValidator.
        sendButtonNode.disableProperty().bind(validEmailProperty.not());

        this.result = dialog.id1986286646();
    }

    /**
     * Uses the same EmailValidator test as the Send binding, so the field's error message and the
     * button state agree.
     */
    private static id284993349 validateEmail(String email)
    {
        if (EmailValidator.getInstance().isValid(email))
        {
            return id284993349.id1986286646();
        }

        return id284993349.id142006137(id142006137.id1986286646("senccrashlogs.youremail.invalid"));
    }
}
