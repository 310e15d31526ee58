/*
 * Callbacks that ProgressDialog passes on to each behaviour; the setters default to no-ops, so
 * implementations override only what they need.
 */
package uk.co.mivotor.utils.ui.dialogs.progress;

import javafx.scene.layout.Region;

import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

public interface ProgressDialogBehaviour
{
	default void setCancellable(Cancellable cancellable)
	{}

	default void setExtendedInfo(Region region)
	{}


	void updateProgress(Progress progress);

	void cancelled();
}
