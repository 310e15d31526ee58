package uk.co.mivotor.utils.dialog2;

import java.util.Optional;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>Responsibility:
 * <ol>
 *   <li>Wraps a {@link Dialog} to add logging, exposing methods that reflect the methods of the dialog being wrapped.</li>
 * </ol>
 * <p>Collaborators:
 * <ol>
 *   <li>{@link DialogBuilder} creates instances of this class.</li>
 * </ol>
 */
public class DialogWrapper<R, S extends Dialog<R>> {
	private static final Logger logger = LogManager.getLogger(DialogWrapper.class);
	private final S dialog;

	public DialogWrapper(S dialog) {
		this.dialog = dialog;
	}

	/**
	 * Logs first, then blocks until the dialog closes.
	 */
	public final Optional<R> showAndWait() {
		logShowing(dialog);
		return dialog.showAndWait();
	}

	public final void show() {
		logShowing(dialog);
		dialog.show();
	}

	public final void close() {
		// The message is built only when info logging is enabled.
		logger.info(() -> "Closing dialog, windowTitle: %s".formatted(dialog.getTitle()));
		dialog.close();
	}
	public final S getDialog() {
		return dialog;
	}

	/**
	 * Protected so subclasses can change what is logged on show.
	 */
	protected void logShowing(S dialog) {
		logger.info(() -> "Showing dialog to user, windowTitle: %s".formatted(dialog.getTitle()));
	}
}
