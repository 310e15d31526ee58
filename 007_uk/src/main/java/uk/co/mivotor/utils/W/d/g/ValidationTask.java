/*
 * Runs GoogleDriveAccess.checkPermission for one account on the executor thread of
 * GoogleAccountField. The result is handed to the indicator through Platform.runLater, so update
 * runs on the JavaFX application thread.
 */
package uk.co.mivotor.utils.W.d.g;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.mivotor.utils.W.b.ValidationIndicator;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Task that validates the current Google account.
 */
final class ValidationTask extends Task<Void> {
	private final uk.co.mivotor.utils.api.google.GoogleDriveAccess validator;
	private final String account;
	private final ValidationIndicator callback;

	ValidationTask(final uk.co.mivotor.utils.api.google.GoogleDriveAccess validator, final String account,
			final ValidationIndicator callback) {
		this.validator = validator;
		this.account = account;
		this.callback = callback;
	}

	private Void validate() {
		callback.setVisible(false);
		final Outcome validity = validator.checkPermission(this.account);
		// Queued, so update may run after the setVisible(true) on the next line; call() returns
		// null because the task produces no value.
		Platform.runLater(() -> callback.update(validity));
		callback.setVisible(true);
		return null;
	}

	@Override
	protected final Void call() {
		return validate();
	}

}
