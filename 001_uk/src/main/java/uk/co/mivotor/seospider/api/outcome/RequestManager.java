package uk.co.mivotor.seospider.api.outcome;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Defines domain-specific behaviour for an {@link ApiRequestEngine}: which pages to queue,
 * how to build requests for them and how to dispatch them.
 */
public interface RequestManager {

    /** Returns the API provider this manager serves. */
    ApiProvider getTracker();

    /**
     * Builds a request for the given URLs.
     *
     * @param requests the URLs to request
     * @return the built request
     */
    ApiResponse buildRequest(List<ApiRequestUrl> requests);

    /**
     * Dispatches a built request for the given URLs.
     */
    RequestStatus dispatch(List<ApiRequestUrl> request, ApiResponse sink);

    /** Whether a request URL may be added to the pending queue. */
    boolean shouldQueueRequest(final ApiRequestUrl request);

    /**
     * Whether requests for a page may be added to the pending queue.
     *
     * @param url the page
     * @return true if requests for {@code url} may be added to the pending queue
     */
    boolean shouldQueuePage(final AbstractLink url);

    /**
     * Candidate pages for a batch are decided here.
     */
    boolean shouldQueueAll(final List<AbstractLink> candidates);
    void beginBatch();

    int pendingCount();

    long getStartTime();

    /**
     * Marks the given links before a batch is built from them.
     * @param links the links to mark
     */
    void markAll(final Collection<AbstractLink> links);

    /** Maximum number of concurrent requests. Defaults to 1. */
    default int getMaxConcurrent() { return 1; }

    void markCancelled(final AbstractLink link);

    /**
     * Marks a page whose outstanding requests are being removed.
     * @param link the page
     */
    void markQueued(final AbstractLink link);

    /**
     * The result may be empty, in which case the engine queues nothing for the page.
     */
    List<ApiRequestUrl> buildRequests(AbstractLink page);

    /**
     * Number of requests expected per page. The engine multiplies it by the stored-page count to
     * seed progress.
     */
    int getBatchSize();

    void endBatch();

    /** Resets internal state. */
    void reset();
}
