package uk.co.mivotor.utils.appupdater2;

import javafx.scene.Node;

public interface UpdateView
{
	/**
	 * The node to place in the UI. Its content changes as update notices are shown or cleared.
	 */
	Node getNode();

	/**
	 * Checks whether an update is available
	 */
	void checkForUpdate();

	/**
	 * Shows the update dialog
	 */
	void show();

	/**
	 * Called when user toggled auto-update
	 *
	 * @param autoUpdate true if enabled, false if disabled
	 */
	void setAutoUpdate(boolean autoUpdate);
}
