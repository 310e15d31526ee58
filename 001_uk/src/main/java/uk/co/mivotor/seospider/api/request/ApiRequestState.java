package uk.co.mivotor.seospider.api.request;

import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Abstract base class for the states of the {@link ApiRequestQueue}'s FSM.
 * 
 * See also {@link LoggingApiRequestEvents}.
 * 
 */
public abstract class ApiRequestState implements ApiRequestEvents {

	/**
	 * Shared logger; failUnexpected writes every rejected event to it at fatal level before
	 * throwing.
	 */
	private static final Logger log = LogManager.getLogger(ApiRequestState.class);

	private final String stateName;
	/** The queue comprising the context in which the state is used. */
	protected final ApiRequestQueue queue;

	/**
	 * The state name appears in every unexpected-event message and in the logging wrapper's
	 * output.
	 */
	protected ApiRequestState(final String stateName, final ApiRequestQueue queue) {
		this.stateName = stateName;
		this.queue = queue;
	}

	/**
	 * Executes the state's entry logic.
	 */
	@Override
    public void onEntry() {
	}

	/**
	 * Executes the state's exit logic.
	 */
	@Override
    public void onExit() {
	}

	@Override
    public final String getStateName() {
		return stateName;
	}

	/**
	 * @return Whether the queue state might result in requests being sent to the API.
	 */
	public boolean isRequesting() {
		return false;
	}

	/**
	 * Unless a subclass overrides it, an event with no meaning in a state throws
	 * IllegalStateException, so each state must override every event it can receive.
	 */
	@Override
    public void onRateLimitTimerExpired() {
		failUnexpected("rateLimitTimerExpired");
	}

	@Override
    public void onResponseReceived(
			final List<ApiRequestUrl> mapped,
			final ApiResponse resPayload) {
		failUnexpected("responseReceived");
	}

	/**
	 * A URL being added is harmless in most states, so by default it is dropped rather than
	 * rejected.
	 */
	@Override
    public void onUrlAdded() {
		// ignored
	}

	@Override
    public void onPriorityUrlsAdded(
			final Collection<AbstractLink> selectUrls) {
		failUnexpected("priorityUrlsAdded");
	}

	/**
	 * The default hands the stop straight to the queue; only the limited active state overrides it
	 * to keep requesting.
	 */
	@Override
    public void onPriorityUrlsAddedStopped(final boolean cancelled) {
		queue.priorityUrlsAddedStopped(cancelled);
	}

	@Override
    public void onBackFill() {
		failUnexpected("backFill");
	}

	@Override
    public void onStartRequestingData() {
		failUnexpected("startRequestingData");
	}

	@Override
    public void onPauseRequestingData() {
		failUnexpected("pauseRequestingData");
	}

	@Override
    public void onClear() {
		failUnexpected("clear");
	}

	/**
	 * An empty crawl queue is ignored unless a state overrides this.
	 */
	@Override
    public void onCrawlQueueEmpty() {
		// ignored
	}

	@Override
    public void onApiDataRemoved(final boolean cancelRequests) {
		failUnexpected("apiDataRemoved");
	}

	/**
	 * Logs at fatal level and then throws, so the event is never silently lost and the current
	 * state stays unchanged.
	 */
	private void failUnexpected(final String event) {
		final var message = "UNEXPECTED_MESSAGE " + event + " in state: " + stateName;
		log.fatal(() -> message);
		throw new IllegalStateException(message);
	}

}
