package uk.co.mivotor.utils.ui.dialog.alerts;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.IDialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.utils.ui.dialogs.alerts.SFAlert;
import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;

/**
 * Alert builder that forwards every setting to a DialogBuilder sharing the same Alert, adding a
 * close handler.
 */
public class ButtonDialog implements IDialogBuilder<ButtonType, ButtonDialog, SFAlert, Alert> {

	/**
	 * dialogBuilder and alert wrap the same Alert, so settings made through either one end up on
	 * the same window.
	 */
	private final DialogBuilder<ButtonType> dialogBuilder;
	private final Alert alert;
	/**
	 * Default handler does nothing, so build never needs a null check.
	 */
	private Consumer<ButtonType> closeHandler = (ignored) -> {
		// NO OP
	};

	public ButtonDialog(final Window owner, final String windowTitle, final Node headerContent) {
		this(AlertType.NONE, owner, windowTitle, headerContent);
	}

	/**
	 * The Alert is created first because the DialogBuilder is constructed around it.
	 */
	public ButtonDialog(final AlertType alertType, final Window owner,
		final String windowTitle, final Node headerContent) {
		this.alert = new Alert(alertType);
		this.dialogBuilder = new DialogBuilder<>(alert, owner, windowTitle, headerContent);
	}

	/**
	 * Builds a preset alert whose type, window title, id and header box all come from the
	 * BasicAlertType.
	 */
	public static ButtonDialog create(final BasicAlertType basicAlertType, final Window owner,
		final String headerText, final String contentText) {
		// The header box holds both the header text and the content text.
		var headerContent = AlertBox.create(basicAlertType.getAlertBoxType(), headerText, contentText);

		return new ButtonDialog(basicAlertType.getJavaFXType(), owner, basicAlertType.getWindowTitle(), headerContent)
			.id(basicAlertType.getId());
	}

	/**
	 * Only one handler is kept; a later call replaces the earlier one.
	 */
	public ButtonDialog onClose(final Consumer<ButtonType> closeHandler) {
		// closeHandler must not be null, because every close request calls it. It also runs for
		// APPLY, where the alert stays open, so it can run more than once per dialog.
		this.closeHandler = closeHandler;
		return this;
	}

	@Override
	public ButtonDialog id(final String id) {
		dialogBuilder.setDialogId(id);
		return this;
	}

	@Override
	public ButtonDialog minimumSize(final int minimumWidth, final int minimumHeight) {
		dialogBuilder.setMinSize(minimumWidth, minimumHeight);
		return this;
	}

	@Override
	public ButtonDialog buttonTypes(final ButtonType... buttonTypes) {
		dialogBuilder.setButtons(buttonTypes);
		return this;
	}

	@Override
	public ButtonDialog defaultButton(final ButtonType buttonType) {
		dialogBuilder.setDefaultButton(buttonType);
		return this;
	}

	@Override
	public ButtonDialog buttonSet(final DialogButtons buttonSet) {
		dialogBuilder.applyPreset(buttonSet);
		return this;
	}

	@Override
	public ButtonDialog inputValidProperty(
		final Function<ButtonType, BooleanExpression> propertyFunction) {
		dialogBuilder.setDisableRule(propertyFunction);
		return this;
	}

	@Override
	public ButtonDialog inputValidProperty(final BooleanExpression inputValid) {
		dialogBuilder.disableWhen(inputValid);
		return this;
	}

	@Override
	public ButtonDialog contentText(final String contentText) {
		dialogBuilder.setContentText(contentText);
		return this;
	}

	public ButtonDialog setContent(final Node content) {
		dialogBuilder.setLeftButton(content);
		return this;
	}

	@Override
	public ButtonDialog expandableContent(final Node expandableContent) {
		dialogBuilder.setExpandableContent(expandableContent);
		return this;
	}

	@Override
	public ButtonDialog headerText(final String headerText) {
		dialogBuilder.setHeaderText(headerText);
		return this;
	}

	/**
	 * Each call installs a fresh close request handler and returns a new SFAlert around the same
	 * Alert.
	 */
	@Override
	public SFAlert build() {
		// The builder is built before the close request handler is set, so this handler replaces
		// any close request handler the builder put on the alert.
		dialogBuilder.build();
		// setOnCloseRequest replaces the previous handler, so calling build again does not add a
		// second one.
		alert.setOnCloseRequest(event -> {
			// Read the result here, before the lambda runs later, so the handler gets the button
			// that caused this close request.
			var resultButtonType = alert.getResult();
			// Deferred to the next pulse so the handler runs after the close request has been
			// processed.
			Platform.runLater(() -> closeHandler.accept(resultButtonType));
			// Consuming the event keeps the alert open when APPLY is pressed, while the handler is
			// still notified.
			if (resultButtonType == ButtonType.APPLY) {
				event.consume();
			}
		});
		// Every SFAlert wraps the same Alert, so all of them control one window.
		return new SFAlert(alert);
	}

	@Override
	public void show() {
		// Every call to show or showAndWait builds again and reinstalls the close handler.
		build().show();
	}

	@Override
	public Optional<ButtonType> showAndWait() {
		return build().showAndWait();
	}
}
