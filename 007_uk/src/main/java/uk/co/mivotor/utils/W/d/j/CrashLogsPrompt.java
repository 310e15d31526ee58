package uk.co.mivotor.utils.W.d.j;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.W.d.b.ErrorDialogs;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.DebugLogExporter;

/**
 * Displays a prompt offering the user to save crash logs.
 */
public final class CrashLogsPrompt {

	/**
	 * Show a dialog where the user can save the crash logs.
	 *
	 * @param owner          owner window
	 * @param title          the dialog title
	 * @param message        explanation of what happened, shown to the user
	 * @param debugLogs      the logs to save on user request
	 * @param logsSuggestion passed to the log saver along with the logs
	 */
	public static void show(final Window owner, final String title,
		final String message, final AppInfo debugLogs,
		final String logsSuggestion) {

		final var ignoreButtonType = new ButtonType(
			uk.co.mivotor.utils.x.Messages.getString("button.ignore"));
		final var saveLogsButtonType = new ButtonType(
			uk.co.mivotor.utils.x.Messages.getString(
				"debug.button.savelogs"));

		final var result = ErrorDialogs.showAndWait(
			owner, title, message, ignoreButtonType, saveLogsButtonType);

		saveLogsIfRequested(owner, debugLogs, logsSuggestion, result,
			saveLogsButtonType);
	}

	/**
	 * Logs are saved only when the save button was chosen; closing the prompt or pressing ignore
	 * saves nothing.
	 */
	private static void saveLogsIfRequested(final Window owner,
		final AppInfo debugLogs,
		final String logsSuggestion,
		final Optional<ButtonType> result,
		final ButtonType saveLogsButtonType) {

		// An empty result means the prompt was closed without choosing a button.
		if (result.isPresent() && result.get().equals(saveLogsButtonType)) {
			final var saveManager = new DebugLogExporter(
				owner, debugLogs, logsSuggestion);
			saveManager.saveDebugLogs();
		}
	}
}
