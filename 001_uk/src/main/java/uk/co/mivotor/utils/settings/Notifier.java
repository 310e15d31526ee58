package uk.co.mivotor.utils.settings;

/**
 * Shows messages identified by a key.
 */
public interface Notifier {
    /**
     * Show a message
     *
     * @param key the message to show
     */
    void show(String key);
}
