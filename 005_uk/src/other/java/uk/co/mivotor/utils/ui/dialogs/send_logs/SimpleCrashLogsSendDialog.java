/*
 * Builds and shows a modal form asking for an email address and a description to send with crash
 * logs, returning both when the user sends. The static entry point creates an instance holding the
 * inputs, runs buildDialog through the JavaFX executor, then returns the result field that
 * buildDialog fills. Email validity is tracked in a boolean property that is updated on every
 * keystroke and bound to the Send button's disabled state, so Send only works while the address
 * passes the validator.
 */
package uk.co.mivotor.utils.ui.dialogs.send_logs;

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

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.components.ValidatedTextField;
import uk.co.mivotor.utils.ui.dialogs.SFDialog;
import uk.co.mivotor.utils.ui.dialogs.input.InputDialogBuilder;
import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class SimpleCrashLogsSendDialog {

  private final Window window;
  private final String title;
  private final String message;
  private final String email;
  /**
   * Set only by buildDialog; it stays null until the dialog has been shown.
   */
  private Optional<SimpleCrashLogsSendInfo> result;

  private SimpleCrashLogsSendDialog(Window window, String title, String message, String email) {
    this.window = window;
    this.title = title;
    this.message = message;
    this.email = email;
  }

  public static Optional<SimpleCrashLogsSendInfo> showAndWait(Window window, String title, String message, String email) {
    SimpleCrashLogsSendDialog dialog = new SimpleCrashLogsSendDialog(window, title, message, email);
    // The result is read on the next line, so this relies on executeNow having run buildDialog to
    // completion before returning.
    JavaFXExecutor.INSTANCE.executeNow(dialog::buildDialog);
    return dialog.result;
  }

  private void buildDialog() {
    String suggestedEmail = email;

    // Seeded from the suggested email so Send starts enabled only if the prefilled address is
    // already valid; without this the property would start false until the first edit.
    BooleanProperty emailValid = new SimpleBooleanProperty(
        EmailValidator.getInstance().isValid(suggestedEmail));

    TextFlow flow = TextFlowUtils.createFromHtml(message);

    Label emailLabel = new Label(UtilsKeys.getString("senccrashlogs.youremail"));
    // validateEmail gives the field its own valid or invalid state with a reason message, separate
    // from the property that gates the button.
    ValidatedTextField emailField = new ValidatedTextField(email, SimpleCrashLogsSendDialog::validateEmail);
    emailField.setPromptText(UtilsKeys.getString("senccrashlogs.youremail.prompt"));
    emailField.textProperty().addListener((observable, oldValue, newValue) -> emailValid.setValue(
        EmailValidator.getInstance().isValid(newValue)));

    VBox emailVBox = new VBox(10, emailLabel, emailField.getNode());
    Label descriptionLabel = new Label(UtilsKeys.getString("senccrashlogs.tellusmore"));
    TextArea descriptionArea = new TextArea();
    descriptionArea.setWrapText(true);
    descriptionArea.setPromptText(UtilsKeys.getString("senccrashlogs.tellusmore.prompt"));
    VBox descriptionVBox = new VBox(10, descriptionLabel, descriptionArea);
    // Both this and the later setVgrow on descriptionVBox are needed so extra dialog height
    // reaches the text area rather than the email row.
    VBox.setVgrow(descriptionArea, Priority.ALWAYS);
    VBox all = new VBox(20, flow, emailVBox, descriptionVBox);
    all.setMinWidth(380);

    VBox.setVgrow(descriptionVBox, Priority.ALWAYS);
    ButtonType okButtonType = new ButtonType(UtilsKeys.getString("button.send"), ButtonBar.ButtonData.OK_DONE);
    ButtonType ignoreButtonType = new ButtonType(UtilsKeys.getString("button.ignore"), ButtonBar.ButtonData.CANCEL_CLOSE);
    SFDialog dialog = new InputDialogBuilder<>(window, title, all)
        .buttonTypes(okButtonType, ignoreButtonType)
        .defaultButton(okButtonType)
        .resultConverter(() -> new SimpleCrashLogsSendInfo(emailField.getText(), descriptionArea.getText()))
        .minimumSize(400, 350)
        .build();
    Node okButton = dialog.getDialog().getDialogPane().lookupButton(okButtonType);
    // Binding to the negation means an address such as "user@" disables Send, and the first
    // keystroke that makes it valid re-enables it.
    okButton.disableProperty().bind(emailValid.not());
    result = dialog.showAndWait();
  }

  /**
   * Uses the same validator as the button binding, so the field's error state and the Send button
   * always agree.
   */
  private static BooleanWithReason validateEmail(String email) {
    if (EmailValidator.getInstance().isValid(email)) {
      return BooleanWithReason.createTrue();
    } else {
      return BooleanWithReason.createFalse(UtilsKeys.getString("senccrashlogs.youremail.invalid"));
    }
  }
}
