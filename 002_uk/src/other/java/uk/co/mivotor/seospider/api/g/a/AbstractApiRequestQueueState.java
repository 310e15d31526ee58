package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Abstract base class for API request queue states.
 * Allows the state operations to be treated uniformly in the state machine.
 * <p>
 * Exposed lifecycle methods are invoked on state entry and exit.
 * The {@link #isBusy()} method reports whether the queue is actively doing work.
 * <p>
 * Transition methods are called in response to queue operations.
 * <p>
 * Most default implementations raise an {@link IllegalStateException}, so
 * subclasses override only the messages they expect to receive.
 */
public abstract class AbstractApiRequestQueueState implements ApiRequestQueueState {
	private static final Logger LOG = LogManager.getLogger(AbstractApiRequestQueueState.class);

	private final String name;
	/**
	 * All states share this context and change state only through setState.
	 */
	protected final ApiRequestQueueContext queue;

	protected AbstractApiRequestQueueState(String name, ApiRequestQueueContext queue) {
		this.name = name;
		this.queue = queue;
	}

	@Override
	public void onEntry() { }

	@Override
	public void onExit() { }

	@Override
	public final String getName() {
		return name;
	}

	/**
	 * The rate limit timer has expired.
	 */
	@Override
	public void onRateLimitTimerExpired() {
		unexpectedMessage("rateLimitTimerExpired");
	}

	/**
	 * A response has been received.
	 * @param apiRequests the list of API requests associated with the response
	 * @param response the ApiResponse
	 */
	@Override
	public void onResponseReceived(List<id247932021> apiRequests, uk.co.mivotor.seospider.api.g.id1986286646 response) {
		unexpectedMessage("responseReceived");
	}

	/**
	 * A single URL has been added to the queue.
	 */
	@Override
	public void onUrlAdded() { }

	@Override
	public void onPriorityUrlsAdded(Collection<id995128248> collection) {
		unexpectedMessage("priorityUrlsAdded");
	}

	@Override
	public void onBackFill() {
		unexpectedMessage("backFill");
	}

	@Override
	public void onStartRequestingData() {
		unexpectedMessage("startRequestingData");
	}

	@Override
	public void onPauseRequestingData() {
		unexpectedMessage("pauseRequestingData");
	}

	@Override
	public void onClear() {
		unexpectedMessage("clear");
	}

	/**
	 * The crawl queue is empty.
	 */
	@Override
	public void onCrawlQueueEmpty() { }

	/**
	 * API data has been removed.
	 * @param wasCancelled whether the operation was cancelled
	 */
	@Override
	public void onApiDataRemoved(boolean wasCancelled) {
		unexpectedMessage("apiDataRemoved");
	}

	/**
	 * Logs at fatal level and then throws, so an unexpected event both gets recorded and stops the
	 * caller.
	 */
	private void unexpectedMessage(String message) {
		String unexpectedMessage = "UNEXPECTED_MESSAGE " + message + " in state: " + name;
		LOG.fatal(() -> unexpectedMessage);
		throw new IllegalStateException(unexpectedMessage);
	}
}
