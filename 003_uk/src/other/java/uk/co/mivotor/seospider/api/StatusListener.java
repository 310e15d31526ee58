/*
 * Callbacks reporting a start, an error and free-text messages.
 */
package uk.co.mivotor.seospider.api;

public interface StatusListener {
    void onStart();

    void onError();

    /**
     * @param msg message
     */
    void onMessage(String msg);
}
