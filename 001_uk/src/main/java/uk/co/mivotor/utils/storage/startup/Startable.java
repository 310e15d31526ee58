package uk.co.mivotor.utils.storage.startup;

/**
 * Something the launcher prepares at start-up, before the user interface opens. The launcher
 * starts each one in the order of its list.
 */
public interface Startable {

    /**
     * Prepares this for use in the run that is starting.
     */
    void start();
}
