/*
 * Shows a licence alert as a yes/no confirmation through the JavaFX executor, and opens the help
 * URL in a browser only when the user picks Yes.
 */
package uk.co.mivotor.utils.licence;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.control.dialog.Dialogs;
import uk.co.mivotor.utils.ui.threading.FxExecutor;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * A basic licence status handler which uses a yes/no dialog.
 */
public final class YesNoDialogHandler extends LicenceStatusHandler {

	private final Window owner;

	public YesNoDialogHandler(Window owner) { this.owner = owner; }

	//region !============================== Overrides ========================================================!

	@Override
	protected final void showAlert(final String title, final String message,
								   final String helpUrl) {
		// showAlert returns without waiting for an answer. Choosing No, or closing the dialog,
		// leaves nothing after the filter, so the browser is not opened.
		FxExecutor.INSTANCE.execute(() -> {
			boolean open =
					Dialogs.confirm(owner, title, message, ButtonType.YES, ButtonType.NO)
							.filter(ButtonType.YES::equals).isPresent();
			if (open) {
				BrowserLauncher.open(helpUrl);
			}
		});
	}
	//endregion

}
