package uk.co.mivotor.seospider.api;

/**
 *
 * The {@code StatusListener} is a callback to listen to and receive notifications of API status changes.
 *
 */
public interface StatusListener {

    /**
     * Called when an API status has changed.
     *
     * @param reconnect the status flag
     */
    void onStatusChanged(boolean reconnect);

    /**
     * Called when an API status has changed.
     */
    void onStatusChanged();
}
