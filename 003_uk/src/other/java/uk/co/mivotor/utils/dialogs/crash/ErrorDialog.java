/*
 * Shows an error message with Ignore and Save logs buttons and, when the user picks Save logs,
 * exports debug logs through DebugLogExporter. Both public methods build the two button types and
 * pass the dialog's Optional choice to handleResult. showErrorWithLogs also shows the given log
 * text in a read-only, wrapping text area.
 */
package uk.co.mivotor.utils.dialogs.crash;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.dialogs.confirm.ConfirmDialogs;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.DebugLogExporter;
import uk.co.mivotor.utils.i18n.Messages;

public final class ErrorDialog {

	public static void showErrorWithLogs(Window window,
	                                     String title,
	                                     String message,
	                                     String logs,
	                                     AppInfo appInfo,
	                                     String errorSignature) {
		final ButtonType ignoreType = new ButtonType(Messages.get("button.ignore"));
		final ButtonType saveLogsType = new ButtonType(Messages.get("debug.button.savelogs"));
		TextArea area;
		area = new TextArea(logs);
		// Read-only so the displayed logs cannot be edited, and wrapping so long log lines stay
		// visible without horizontal scrolling.
		area.setEditable(false);
		area.setWrapText(true);
		Optional<ButtonType> result = ConfirmDialogs.confirm(window, title, message)
				.setButtons(ignoreType,
						saveLogsType)
				.setContent(area)
				.show();
		handleResult(window, appInfo, errorSignature, result, saveLogsType);
	}

	public static void showError(Window window,
	                             String title,
	                             String message,
	                             AppInfo appInfo,
	                             String errorSignature) {
		ButtonType ignoreType = new ButtonType(Messages.get("button.ignore"));
		ButtonType saveLogsType = new ButtonType(Messages.get("debug.button.savelogs"));
		Optional<ButtonType> result;
		// Same button pair as showErrorWithLogs, but with no content area.
		result = ConfirmDialogs.confirm(window, title, message, ignoreType, saveLogsType);
		handleResult(window, appInfo, errorSignature, result, saveLogsType);
	}

	/**
	 * Exports only when a choice is present and equals the saveLogsType object the caller added as
	 * a button; Ignore, or a dismissal with no choice, does nothing.
	 */
	private static void handleResult(Window window, AppInfo appInfo, String errorSignature, Optional<ButtonType> result, ButtonType saveLogsType) {
		if (result.isPresent() && result.get()
				.equals(saveLogsType)) {
			DebugLogExporter exporter;
			exporter = new DebugLogExporter(window, appInfo, errorSignature);
			exporter.exportLogs();
		}
	}
}
