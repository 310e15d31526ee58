/*
 * Decorator that logs each event and then passes it to one wrapped state with the same arguments,
 * returning the state's results unchanged. Entry, exit, busy checks, timer expiries, responses,
 * added URLs and an empty crawl queue log at debug. Priority URL, backfill, start, pause, clear
 * and data removal events log at info. isRequesting belongs to the state class rather than the
 * interface, so it is not passed on.
 */
package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * An implementation of {@link ApiRequestEvents} that logs the events sent to the queue before
 * passing them on to a state.
 * 
 */
public class LoggingApiRequestEvents implements ApiRequestEvents {

	private static final Logger log = LogManager.getLogger(LoggingApiRequestEvents.class);

	private final String name;
	/**
	 * Fixed for the wrapper's lifetime, so getStateName and every log line name this one state; a
	 * different state needs a different wrapper.
	 */
	private final ApiRequestState delegate;

	public LoggingApiRequestEvents(final String name, final ApiRequestState delegate) {
		this.name = name;
		this.delegate = delegate;
	}

	@Override
    public final String getStateName() {
		return delegate.getStateName();
	}

	@Override
    public final void onEntry() {
		logDebug(() -> "entry");
		delegate.onEntry();
	}

	@Override
    public final void onExit() {
		logDebug(() -> "exit");
		delegate.onExit();
	}

	@Override
    public final boolean isBusy() {
		// Even this query is logged, so each isBusy call adds a debug line.
		logDebug(() -> "isBusy");
		return delegate.isBusy();
	}

	@Override
    public final void onRateLimitTimerExpired() {
		logDebug(() -> "rateLimitTimerExpired");
		delegate.onRateLimitTimerExpired();
	}

	@Override
    public final void onResponseReceived(
			final List<ApiRequestUrl> mapped,
			final ApiResponse resPayload) {
		logDebug(() -> "responseReceived");
		delegate.onResponseReceived(mapped, resPayload);
	}

	@Override
    public final void onUrlAdded() {
		logDebug(() -> "urlAdded");
		delegate.onUrlAdded();
	}

	@Override
    public final void onPriorityUrlsAdded(final Collection<AbstractLink> selectUrls) {
		logInfo(() -> "priorityUrlsAdded");
		delegate.onPriorityUrlsAdded(selectUrls);
	}

	@Override
    public final void onPriorityUrlsAddedStopped(final boolean cancelled) {
		logInfo(() -> "priorityUrlsAddedStopped");
		delegate.onPriorityUrlsAddedStopped(cancelled);
	}

	@Override
    public final void onBackFill() {
		logInfo(() -> "backFill");
		delegate.onBackFill();
	}

	@Override
    public final void onStartRequestingData() {
		logInfo(() -> "startRequestingData");
		delegate.onStartRequestingData();
	}

	@Override
    public final void onPauseRequestingData() {
		logInfo(() -> "pauseRequestingData");
		delegate.onPauseRequestingData();
	}

	@Override
    public final void onClear() {
		logInfo(() -> "clear");
		delegate.onClear();
	}

	@Override
    public final void onCrawlQueueEmpty() {
		logDebug(() -> "crawlQueueEmpty");
		delegate.onCrawlQueueEmpty();
	}

	@Override
    public final void onApiDataRemoved(final boolean cancelRequests) {
		// The cancellation flag is included because states take different transitions depending on
		// it.
		logInfo(() -> "apiDataRemoved, wasCancelled " + cancelRequests);
		delegate.onApiDataRemoved(cancelRequests);
	}

	private void logInfo(final Supplier<String> message) {
		// Both the outer lambda and the inner supplier run only if info is enabled, so the message
		// costs nothing otherwise. Lines read "ApiRequestEngine: [name] event in state:
		// StateName".
		log.info(() -> "ApiRequestEngine: [" + name + "] " + message.get()
						+ " in state: " + delegate.getStateName());
	}

	private void logDebug(final Supplier<String> message) {
		// Same format as logInfo, but at debug level.
		log.debug(
				() -> "ApiRequestEngine: [" + name + "] " + message.get()
						+ " in state: " + delegate.getStateName());
	}

}
