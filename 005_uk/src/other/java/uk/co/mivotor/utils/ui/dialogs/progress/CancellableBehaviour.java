/*
 * Adds a Cancel button to the progress alert and forwards a cancel, when ProgressDialog reports
 * one, to the Cancellable supplied later through setCancellable.
 */
package uk.co.mivotor.utils.ui.dialogs.progress;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

public class CancellableBehaviour implements ProgressDialogBehaviour
{
	private final Alert alert;
	private Cancellable	cancellable;

	public CancellableBehaviour(Alert alert)
	{
		this.alert = alert;
		// setAll leaves Cancel as the only button on the alert.
		alert.getButtonTypes().setAll(ButtonType.CANCEL);
	}

	@Override
	public void updateProgress(Progress progress)
	{

	}

	@Override
	public void setCancellable(Cancellable cancellable)
	{
		this.cancellable = cancellable;
	}

	@Override
	public void cancelled()
	{
		// Before setCancellable is called there is nothing to cancel, so the click is ignored.
		if (cancellable != null)
		{
			cancellable.cancel();
		}
	}
}
