package uk.co.mivotor.utils.presets_list;

/**
 * An entity capable of letting clients know when a potentially lengthy task starts and stops.
 */
public interface BusyIndicator {

    /**
     * Notifies that the task finished.
     */
    void end();

    /**
     * Notifies that the task starts.
     */
    void begin();

}
