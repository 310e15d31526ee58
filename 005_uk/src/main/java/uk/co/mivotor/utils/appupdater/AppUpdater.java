package uk.co.mivotor.utils.appupdater;

import javafx.scene.Node;

/**
 * Updates app types specific way
 */
public interface AppUpdater
{
	/**
	 * @return The Icon for the AppUpdater.
	 */
	Node getIcon();

	/**
	 * Checks for update when the application starts.
	 */
	void appStartCheckForUpdate();

	/**
	 * Checks for update.
	 */
	void checkForUpdate();

	/**
	 * Turns automatic update checks on or off.
	 */
	void setAutoCheckForUpdates(boolean autoCheckForUpdates);
}
