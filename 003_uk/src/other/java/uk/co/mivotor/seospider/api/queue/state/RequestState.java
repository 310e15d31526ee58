package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * One state of the request engine. A message handler may switch state through StateContext.
 */
public interface RequestState
{
	String getName();

	void onEntry();

	void onExit();

	/**
	 * Whether the state is in the middle of work.
	 */
	boolean isBusy();

	// ============================================== Messages ==============================================

	/**
	 * this is fired to indicate that the rate limiter timer has expired
	 */
	void onRateLimitTimerExpired();

	/**
	 * indicates the response to the previous request bundle
	 */
	void onResponseReceived(final List<AiRequest2> requests, final AiRequest response);

	/**
	 * indicates that a new url has been added to the queue
	 */
	void onUrlAdded();

	/**
	 * indicates that the specified priority urls should be enqueued and processed
	 */
	void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls);

	/**
	 * requests the remaining urls to lookup after an engine reset
	 */
	void onBackFill();

	/**
	 * indicates that this engine may start making requests
	 */
	void onStartRequestingData();

	/**
	 * indicates that this engine should send no more requests
	 */
	void onPauseRequestingData();

	/**
	 * Clear the queue.
	 */
	void onClear();

	/**
	 * indicates that the crawl queue is empty
	 */
	void onCrawlQueueEmpty();

	/**
	 * indicates that processing has completed.
	 */
	void onApiDataRemoved(final boolean wasCancelled);
}
