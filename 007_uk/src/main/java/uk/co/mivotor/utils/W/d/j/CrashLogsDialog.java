/*
 * Shows a modal dialog that asks the user for an e-mail address and a free-text account of what
 * happened, and returns what they typed as a CrashLogsSendInfo. The static show method builds a
 * single-use instance, and build assembles the layout. A boolean property mirrors whether the
 * current e-mail text is valid, and it keeps the Send button disabled while it is false. The
 * dialog's result is read from the two input controls when the dialog produces it.
 */
package uk.co.mivotor.utils.W.d.j;

import java.util.Optional;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.commons.validator.routines.EmailValidator;

import uk.co.mivotor.utils.W.b.ClearableTextField;
import uk.co.mivotor.utils.W.f.b.TextFlows;
import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.x.Messages;

public final class CrashLogsDialog {

	private final Window owner;
	private final String title;
	private final String message;
	private final String email;

	private CrashLogsDialog(final Window window, final String title, final String message,
		final String email) {

		owner = window;
		this.title = title;
		this.message = message;
		this.email = email;
	}

	public static Optional<CrashLogsSendInfo> show(final Window window, final String title,
		final String message, final String email) {

		return new CrashLogsDialog(window, title, message, email).build();
	}

	/**
	 * The validity flag starts from the e-mail passed in, so Send is already disabled when the
	 * dialog opens with an invalid address.
	 */
	private Optional<CrashLogsSendInfo> build() {
		final String initialEmail = email;
		final var validEmailAddress = new SimpleBooleanProperty(
			EmailValidator.getInstance().isValid(initialEmail));

		final var topText = TextFlows.createTextFlow(message);

		final var emailLabel = new Label(
			Messages.getString("senccrashlogs.youremail"));
		final var emailField = new ClearableTextField(email,
			CrashLogsDialog::validateEmail);
		emailField.setPromptText(
			Messages.getString("senccrashlogs.youremail.prompt"));
		// This listener runs on every edit and is the only thing that updates the flag the Send
		// button depends on; validateEmail only drives the field's own validation.
		emailField.textProperty()
			.addListener(((observable, oldValue, newValue) -> validEmailAddress
				.setValue(EmailValidator.getInstance().isValid(newValue))));
		final var emailBox = new VBox(10, emailLabel, emailField.getNode());

		final var tellUsMoreLabel = new Label(
			Messages.getString("senccrashlogs.tellusmore"));
		final var whatHappenedTextArea = new TextArea();
		whatHappenedTextArea.setWrapText(true);
		whatHappenedTextArea.setPromptText(
			Messages.getString("senccrashlogs.tellusmore.prompt"));
		final var tellUsMoreBox = new VBox(10, tellUsMoreLabel,
			whatHappenedTextArea);
		VBox.setVgrow(whatHappenedTextArea, Priority.ALWAYS);

		final VBox content = new VBox(20, topText, emailBox, tellUsMoreBox);

		content.setMinWidth(380);
		VBox.setVgrow(tellUsMoreBox, Priority.ALWAYS);

		final var sendButton = new ButtonType(
			Messages.getString("button.send"), ButtonBar.ButtonData.OK_DONE);
		final var ignoreButton = new ButtonType(
			Messages.getString("button.ignore"), ButtonBar.ButtonData.CANCEL_CLOSE);

		// The supplier reads the field and text area only when a result is requested, so it picks
		// up their final contents rather than their contents at build time.
		final var dialog = new uk.co.mivotor.utils.W.d.h.DialogBuilder<CrashLogsSendInfo>(
			owner, title, content)
			.buttons(sendButton, ignoreButton)
			.defaultButton(sendButton).setResultSupplier(() -> new CrashLogsSendInfo(
				emailField.getText(), whatHappenedTextArea.getText()))
			.size(400, 350).build();
		// Sending is only possible with a valid e-mail address
		final Node sentButton = dialog.getDialog().getDialogPane()
			.lookupButton(sendButton);
		// The button can only be found after the dialog has been built with its button types, so
		// this binding has to come after build().
		sentButton.disableProperty().bind(validEmailAddress.not());

		return dialog.showAndWait();
	}

	/**
	 * Used as the validator for the clearable field, and it applies the same EmailValidator check
	 * as the Send button flag.
	 */
	private static Outcome validateEmail(final String emailString) {

		if (EmailValidator.getInstance().isValid(emailString)) {
			return Outcome.success();
		}
		return Outcome.failure(
			Messages.getString("senccrashlogs.youremail.invalid"));
	}
}
