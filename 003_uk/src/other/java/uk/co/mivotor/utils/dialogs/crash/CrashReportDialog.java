/*
 * Shows a crash report form and returns what the user entered as a CrashReport, using the Optional
 * from InputDialog.showAndWait. show builds an instance and has FxExecutor run buildContent.
 * buildContent lays out the details text, an email field and a message area, ties the Send button
 * to email validity, and stores the dialog's outcome in result for show to return. The same
 * EmailValidator check drives both the field's inline verdict and the Send button's enabled state.
 */
package uk.co.mivotor.utils.dialogs.crash;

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

import uk.co.mivotor.utils.ui.dialogs.InputDialog;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.ui.fx.FxExecutor;
import uk.co.mivotor.utils.ui.fx.helpers.TextFlowFactory;
import uk.co.mivotor.utils.ui.controls.ClearableTextBox;
import uk.co.mivotor.utils.utils.Verdict;
import uk.co.mivotor.utils.i18n.Messages;

public final class CrashReportDialog {

	private final Window owner;
	private final String title;
	private final String details;
	private final String email;
	/**
	 * Assigned only at the end of buildContent and null until then.
	 */
	private Optional<CrashReport> result;

	private CrashReportDialog(Window owner, String title, String details, String email) {
		this.owner = owner;
		this.title = title;
		this.details = details;
		this.email = email;
	}

	public static Optional<CrashReport> show(Window owner, String title, String details, String email) {
		CrashReportDialog dialog = new CrashReportDialog(owner, title, details, email);
		// show reads result right after run returns, so it relies on run having finished
		// buildContent by then.
		FxExecutor.INSTANCE.run(dialog::buildContent);
		return dialog.result;
	}

	private void buildContent() {
		String email = this.email;
		// Seeded from the preset address, so Send starts enabled only when that address already
		// validates.
		BooleanProperty emailValid = new SimpleBooleanProperty(EmailValidator.getInstance().isValid(email));
		TextFlow detailsFlow = TextFlowFactory.create(details);
		Label emailLabel = new Label(Messages.get("senccrashlogs.youremail"));
		// validateEmail gives the text box its own pass or fail verdict with a localized message;
		// the listener below separately tracks validity for the button.
		ClearableTextBox emailInput = new ClearableTextBox(email, CrashReportDialog::validateEmail);
		emailInput.setPromptText(Messages.get("senccrashlogs.youremail.prompt"));
		emailInput.textProperty().addListener((observable, oldValue, newValue) ->
				emailValid.setValue(EmailValidator.getInstance().isValid(newValue)));
		VBox emailBox = new VBox(10, emailLabel, emailInput.getRoot());

		Label messageLabel = new Label(Messages.get("senccrashlogs.tellusmore"));
		TextArea messageArea = new TextArea();
		messageArea.setWrapText(true);
		messageArea.setPromptText(Messages.get("senccrashlogs.tellusmore.prompt"));
		VBox messageBox = new VBox(10, messageLabel, messageArea);
		VBox.setVgrow(messageArea, Priority.ALWAYS);

		VBox content = new VBox(20, detailsFlow, emailBox, messageBox);
		content.setMinWidth(380);
		// Both growth settings are needed for extra height to reach the message area: messageBox
		// grows within content, and messageArea grows within messageBox.
		VBox.setVgrow(messageBox, Priority.ALWAYS);

		ButtonType sendType = new ButtonType(Messages.get("button.send"), ButtonBar.ButtonData.OK_DONE);
		ButtonType ignoreType = new ButtonType(Messages.get("button.ignore"), ButtonBar.ButtonData.CANCEL_CLOSE);
		// The result supplier reads both fields when it is called, so the report holds the text as
		// edited, not as it was when the dialog was built.
		InputDialog<CrashReport> inputDialog = new InputDialogBuilder<CrashReport>(owner, title, content)
				.setButtons(sendType, ignoreType)
				.setDefaultButton(sendType)
				.setResultSupplier(() -> new CrashReport(emailInput.getText(), messageArea.getText()))
				.setSize(400, 350)
				.build();
		Node sendButton = inputDialog.getDialog()
				.getDialogPane()
				.lookupButton(sendType);
		// Disables Send whenever the current email text fails validation; the binding follows
		// emailValid for as long as the dialog is shown.
		sendButton.disableProperty().bind(emailValid.not());
		result = inputDialog.showAndWait();
	}

	/**
	 * Returns pass for a valid address, otherwise a fail carrying the localized invalid-email
	 * message.
	 */
	private static Verdict validateEmail(String email) {
		if (EmailValidator.getInstance().isValid(email)) {
			return Verdict.pass();
		}
		return Verdict.fail(Messages.get("senccrashlogs.youremail.invalid"));
	}
}
