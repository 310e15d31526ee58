/*
 * Validates one named account off the JavaFX thread and reflects the outcome in a glyph: the glyph
 * is disabled, the blocking check runs, then the result is applied and the glyph re-enabled.
 */
package uk.co.mivotor.utils.google.account;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.mivotor.utils.api.google.GoogleAccountValidator;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;

final class AccountLoadTask extends Task<Void> {

	private final GoogleAccountValidator driveClient;
	private final String accountName;
	private final ValidationGlyph waitView;

	AccountLoadTask(GoogleAccountValidator driveClient, String accountName, ValidationGlyph waitView) {
		this.driveClient = driveClient;
		this.accountName = accountName;
		this.waitView = waitView;
	}

	@Override
	protected final Void call() {
		Platform.runLater(() -> waitView.setEnabled(false));

		var result = driveClient.validateAccount(accountName);

		// Runnables posted with runLater run on the FX thread in posting order, so the result is
		// applied before the glyph is enabled again.
		Platform.runLater(() -> waitView.apply(result));
		Platform.runLater(() -> waitView.setEnabled(true));
		return null;
	}
}
