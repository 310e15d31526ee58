package uk.co.mivotor.utils.utils;

/**
 * Allows listening for events.
 */
interface Listener {
    /**
     * Called once per event delivered to this listener.
     */
    void onEvent(id406866189 pEvent);
}
