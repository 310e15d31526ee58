package seo.spider.results;

import java.util.List;

/**
 * Interface to notify listeners of changes to the results
 */
public interface ResultsListener
{
    /**
     * Callback for when data is added
     *
     * @param data The data to add
     */
    void add(final uk.co.mivotor.seospider.data.id995128248 data);

    /**
     * Callback for when data is removed
     *
     * @param data The data to remove
     */
    void remove(final uk.co.mivotor.seospider.data.id995128248 data);

    /**
     * Called when all results were cleared
     */
    void clear();

    /**
     * Signals that results should now reinitialize anything
     * it owns that needs to match internal data.
     */
    void reset();

    /**
     * Fired on an event that we expect
     * to see some data return to the UI.
     *
     * @param finished  True if it is the end of a crawl, the UI call may
     *                  have specific functionality for this.
     * @param results   The data objects to publish. If they are sorted or
     *                  their origins matter, it is up to the classes that
     *                  implement this interface to provide their strategies
     */
    void update(final boolean finished,
                final List<seo.spider.columndata.id406866189> results);
}
