package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Display warning dialog with OK button.
 */
public class WarningDialog {

	private static final Logger log = LogManager.getLogger(WarningDialog.class);

	/**
	 * Private constructor.
	 */
	private WarningDialog() {}


	/**
	 * Show a warning with an OK button.
	 *
	 * @param owner The parent window.
	 * @param windowTitle The window title
	 * @param contentText The content text.
	 */
	public static void showAndWait(Window owner, String windowTitle, String contentText) {
		Alert alert = DialogFactory.createAlert(owner, Alert.AlertType.WARNING);
		alert.initOwner(owner);
		alert.setTitle(windowTitle);
		// No header, so the content text is the only message shown.
		alert.setHeaderText(null);
		alert.getDialogPane().setContent(TextFlows.newTextFlow(nullToEmpty(contentText)));
		// Replaces any buttons the factory added, leaving OK only.
		alert.getButtonTypes().setAll(ButtonType.OK);

		log.info("Showing warning dialog to user, windowTitle: " + windowTitle + ", contentText: " + contentText);

		DialogHelpers.showAndWait(alert);
	}


	/**
	 * Show a warning with the given buttons.
	 *
	 * @param owner the parent window, may be null.
	 * @param windowTitle The window title.
	 * @param contentText The message text.
	 * @param buttonTypes optional button types to add.
	 * @return the selected button type.
	 */
	public static Optional<ButtonType> showAndWait(Window owner, String windowTitle,
		String contentText, ButtonType...buttonTypes) {
		Alert alert = DialogFactory.createAlert(owner, Alert.AlertType.WARNING);
		if (owner != null) {
			alert.initOwner(owner);
		}
		alert.setTitle(windowTitle);
		alert.setHeaderText(null);
		alert.getDialogPane().setContent(TextFlows.newTextFlow(nullToEmpty(contentText)));
		alert.getDialogPane().setMaxWidth(450);

		// With no button types given, the factory's default buttons are kept.
		if (buttonTypes.length > 0) {
			alert.getDialogPane().getButtonTypes().setAll(buttonTypes);
		}

		// An array's toString prints its identity, not the button names.
		log.info("Showing warning dialog to user, windowTitle: " + windowTitle + ", contentText: " + contentText
			+ ", buttonTypes: " + buttonTypes);

		return DialogHelpers.showAndWait(alert);
	}



	/**
	 * @param contentText null-tolerant
	 * @return empty string if text is null, otherwise text
	 */
	private static String nullToEmpty(String contentText) {
		String text = contentText;
		if (text == null) {
			text = "";
		}
		return text;
	}
}
