package uk.co.mivotor.seospider.F;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * A listener for whether a single URL was reachable
 */
public interface UrlListener {

    /**
     * Called when a single-item crawl succeeded
     *
     * @param data the result data from the crawled URL
     */
    void onSuccess(AbstractLink data);

    /**
     * Called when we failed to crawl the URL
     *
     * @param error an error for the user to see
     */
    void onFailure(String error);
}
