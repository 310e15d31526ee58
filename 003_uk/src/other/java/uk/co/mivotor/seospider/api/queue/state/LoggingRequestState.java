/*
 * Decorates an AbstractRequestState by logging each message before forwarding it unchanged. Each
 * log line carries this wrapper's name and the delegate's current state name; frequent messages
 * are logged at debug and control messages such as clear or pause at info. Every method is final,
 * so the wrapper's behaviour cannot be changed by subclasses.
 */
package uk.co.mivotor.seospider.api.queue.state;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public class LoggingRequestState implements RequestState
{
	private static final Logger logger = LogManager.getLogger(LoggingRequestState.class);

	private final String name;
	/**
	 * Every call is forwarded here, and any exception the delegate throws reaches the caller
	 * unchanged.
	 */
	private final AbstractRequestState delegate;

	public LoggingRequestState(final String name, final AbstractRequestState delegate)
	{
		this.name = name;
		this.delegate = delegate;
	}

	// ============================================== Messages ==============================================

	@Override
	public final String getName() {
		// Returns the delegate's state name, not this wrapper's name.
		return delegate.getName();
	}

	@Override
	public final void onEntry() {
		// Logging happens before delegation, so a message that throws in the delegate is still
		// logged.
		logDebug(()->"entry");

		delegate.onEntry();
	}

	@Override
	public final void onExit() {
		logDebug(()->"exit");

		delegate.onExit();
	}

	@Override
	public final boolean isBusy() {
		logDebug(()->"isBusy");

		return delegate.isBusy();
	}

	@Override
	public final void onRateLimitTimerExpired() {
		logDebug(()->"rateLimitTimerExpired");

		delegate.onRateLimitTimerExpired();
	}

	@Override
	public final void onResponseReceived(final List<AiRequest2> apiRequests, final AiRequest response) {
		logDebug(()->"responseReceived");

		delegate.onResponseReceived(apiRequests, response);
	}

	@Override
	public final void onUrlAdded() {
		logDebug(()->"urlAdded");

		delegate.onUrlAdded();
	}

	@Override
	public final void onPriorityUrlsAdded(final Collection<AbstractCacheableData> urls) {
		logInfo(()->"priorityUrlsAdded");

		delegate.onPriorityUrlsAdded(urls);
	}

	@Override
	public final void onBackFill() {
		logInfo(()->"backFill");

		delegate.onBackFill();
	}

	@Override
	public final void onStartRequestingData() {
		logInfo(()->"startRequestingData");

		delegate.onStartRequestingData();
	}

	@Override
	public final void onPauseRequestingData() {
		logInfo(()->"pauseRequestingData");

		delegate.onPauseRequestingData();
	}

	@Override
	public final void onClear() {
		logInfo(()->"clear");

		delegate.onClear();
	}

	@Override
	public final void onCrawlQueueEmpty() {
		logDebug(()->"crawlQueueEmpty");

		delegate.onCrawlQueueEmpty();
	}

	@Override
	public final void onApiDataRemoved(final boolean wasCancelled) {
		logInfo(()->"apiDataRemoved, wasCancelled " + wasCancelled);

		delegate.onApiDataRemoved(wasCancelled);
	}

	private void logInfo(final Supplier<String> msg) {
		// The outer supplier defers building the line until the logger accepts the level, so
		// disabled levels cost only the call.
		logger.info(()->"ApiRequestEngine: [" + name + "] " + msg.get() + " in state: " + delegate.getName());
	}

	private void logDebug(final Supplier<String> msg) {
		logger.debug(()->"ApiRequestEngine: [" + name + "] " + msg.get() + " in state: " + delegate.getName());
	}
}
