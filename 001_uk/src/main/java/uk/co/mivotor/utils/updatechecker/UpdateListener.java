package uk.co.mivotor.utils.updatechecker;

public interface UpdateListener {

	/**
	 * Notifies an available update.
	 * @param notification details of the available update
	 */
	void onNotification(UpdateNotification notification);

	void onNoUpdate();

	void onVersionsFetched(AvailableVersions versions);

	/**
	 * Notifies that the update check encountered an error
	 * @param error the reason of the error as a text that can be displayed to the user
	 */
	void onError(String error);

}
