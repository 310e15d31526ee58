/*
 * Wraps a JavaFX Dialog so that show, showAndWait and close each write an info log line with the
 * window title before acting on the dialog.
 */
package uk.co.mivotor.utils.ui.dialogs;

import java.util.Optional;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SFDialog<R, S extends Dialog<R>> {

	private static final Logger logger = LogManager.getLogger(SFDialog.class);
	private final S dialog;

	public SFDialog(final S dialog) {
		this.dialog = dialog;
	}

	public Optional<R> showAndWait() {
		// Logs first because Dialog.showAndWait blocks until the dialog closes.
		log(dialog);
		return dialog.showAndWait();
	}

	public void show() {
		log(dialog);
		dialog.show();
	}

	public void close() {
		logger.info(() -> "Closing dialog, windowTitle: %s".formatted(dialog.getTitle()));
		dialog.close();
	}

	public S getDialog() {
		return dialog;
	}

	/**
	 * Protected so subclasses can log more detail; both show paths go through here.
	 */
	protected void log(final S dialog) {
		logger.info(() -> "Showing dialog to user, windowTitle: %s".formatted(dialog.getTitle()));
	}

}
