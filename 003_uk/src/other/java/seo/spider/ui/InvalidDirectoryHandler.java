/*
 * Provides the JavaFX dialogs that DiskSpaceGuard calls when the storage directory lacks space or
 * is invalid, with every dialog owned by the given window.
 */
package seo.spider.ui;

import static uk.co.mivotor.seospider.messages.Messages.get;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.config.storage.ConfigStore;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.fx.dialog.simple.ConfirmDialog;
import uk.co.mivotor.utils.fx.util.FxExecutor;
import uk.co.mivotor.utils.lifecycle.ShutdownHandler;
import uk.co.mivotor.utils.dialog.ConfirmationDialog;

/**
 * Shows JavaFX dialogs when the disk storage directory has insufficient space or is invalid
 */
public final class InvalidDirectoryHandler extends DiskSpaceGuard
{
	private final Window owner;

	public InvalidDirectoryHandler(final ConfigStore config, final Path primary, final ShutdownHandler exitHandler, final Window owner)
	{
		super(config, primary, exitHandler);
		this.owner = owner;
	}

	@Override
	protected final boolean promptSwitchToMemory(final String message)
	{
		// Returns the confirmation dialog's answer; the first option is switch-and-exit, the
		// second is exit.
		return new ConfirmationDialog(owner).confirm(get("dialog.disk.insufficientspace.title"), message,
			get("dialog.disk.insufficientspace.switchandexit"), get("dialog.disk.insufficientspace.exit"));
	}

	@Override
	protected final boolean isMemoryModeAllowed(final String errorMessage)
	{
		// Defaults to allowing memory mode, so closing the dialog without picking a button counts
		// as yes. The AtomicReference lets the lambda write a result that the method can read
		// afterwards.
		final AtomicReference<Boolean> result = new AtomicReference<>(Boolean.TRUE);

		// Runs the dialog on the FX thread and blocks the caller until it closes, so the result
		// has been set before it is read.
		FxExecutor.INSTANCE.runAndWait(() ->
		               ConfirmDialog.ask(owner, Messages.get("dialog.disk.invaliddirectory.title"),
		                            Messages.get("dialog.disk.invaliddirectory.default.message", errorMessage),
		                            ButtonType.NO, ButtonType.YES)
				               .ifPresent(type -> {
					               // Only an explicit NO forbids memory mode.
					               if (type == ButtonType.NO)
						               result.set(Boolean.FALSE);
				               }));

		return result.get();
	}
}
