/*
 * Base for the request queue's states: it holds a name and the shared StateContext, and gives each
 * message a default. Messages a state does not override either do nothing or log a fatal message
 * and throw, so a subclass opts in to each message it expects. isBusy has no default here, so
 * every subclass must supply it.
 */
package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public abstract class AbstractRequestState implements RequestState
{
	private static final Logger logger = LogManager.getLogger(AbstractRequestState.class);

	private final String stateName;
	protected final StateContext context;

	protected AbstractRequestState(final String stateName, final StateContext context) {
		this.stateName = stateName;
		this.context = context;
	}

	/**
	 * Entry and exit default to no-ops, so states without setup or teardown need not override
	 * them.
	 */
	@Override
	public void onEntry() { }

	@Override
	public void onExit() { }

	@Override
	public final String getName() { return stateName; }

	// ============================================== Messages ==============================================

	@Override
	public void onRateLimitTimerExpired() {
		unexpectedMessage("rateLimitTimerExpired");
	}

	@Override
	public void onResponseReceived(final List<AiRequest2> apiRequests, final AiRequest response) {
		unexpectedMessage("responseReceived");
	}

	/**
	 * URL additions and empty crawl-queue notices are ignored by default rather than treated as
	 * errors.
	 */
	@Override
	public void onUrlAdded() { }

	@Override
	public void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls) {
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

	@Override
	public void onCrawlQueueEmpty() { }

	@Override
	public void onApiDataRemoved(final boolean wasCancelled) {
		unexpectedMessage("apiDataRemoved");
	}

	// ============================================== private ==============================================

	private void unexpectedMessage(final String message) {
		// The message names both the message and the current state, e.g. "UNEXPECTED_MESSAGE clear
		// in state: X".
		final var msg = "UNEXPECTED_MESSAGE " + message + " in state: " + stateName;

		logger.fatal(()-> msg);

		// Throwing after logging makes an unhandled message stop the caller instead of being
		// silently lost.
		throw new IllegalStateException(msg);
	}
}
