/*
 * Decorates a state so that each message is logged and then forwarded unchanged, tagged with an
 * engine name and the wrapped state's name. Lifecycle calls, isBusy, URL additions, timer
 * expiries, responses and crawl-queue-empty log at debug. Priority URLs, backfill, start, pause,
 * clear and API data removal log at info. getName is the one method forwarded without logging.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/** Wraps a state and logs each message it receives along with the name of the state. */
public class LoggingApiRequestQueueState implements ApiRequestQueueState {
	private static final Logger LOG = LogManager.getLogger(LoggingApiRequestQueueState.class);
	private final String engineName;
	/**
	 * Held as the abstract base type, so only states built on it can be wrapped. Its getName
	 * supplies the state part of each log line.
	 */
	private final AbstractApiRequestQueueState state;

	public LoggingApiRequestQueueState(String engineName, AbstractApiRequestQueueState state) {
		this.engineName = engineName;
		this.state = state;
	}

	@Override
	public final String getName() { return state.getName(); }

	@Override
	public final void onEntry() {
		logDebug(() -> "entry");
		state.onEntry();
	}

	@Override
	public final void onExit() {
		logDebug(() -> "exit");
		state.onExit();
	}

	@Override
	public final boolean isBusy() {
		logDebug(() -> "isBusy");
		return state.isBusy();
	}

	@Override
	public final void onRateLimitTimerExpired() {
		logDebug(() -> "rateLimitTimerExpired");
		state.onRateLimitTimerExpired();
	}

	@Override
	public final void onResponseReceived(List<id247932021> apiRequests, uk.co.mivotor.seospider.api.g.id1986286646 response) {
		logDebug(() -> "responseReceived");
		state.onResponseReceived(apiRequests, response);
	}

	@Override
	public final void onUrlAdded() {
		logDebug(() -> "urlAdded");
		state.onUrlAdded();
	}

	@Override
	public final void onPriorityUrlsAdded(Collection<id995128248> collection) {
		logInfo(() -> "priorityUrlsAdded");
		state.onPriorityUrlsAdded(collection);
	}

	@Override
	public final void onBackFill() {
		logInfo(() -> "backFill");
		state.onBackFill();
	}

	@Override
	public final void onStartRequestingData() {
		logInfo(() -> "startRequestingData");
		state.onStartRequestingData();
	}

	@Override
	public final void onPauseRequestingData() {
		logInfo(() -> "pauseRequestingData");
		state.onPauseRequestingData();
	}

	@Override
	public final void onClear() {
		logInfo(() -> "clear");
		state.onClear();
	}

	@Override
	public final void onCrawlQueueEmpty() {
		logDebug(() -> "crawlQueueEmpty");
		state.onCrawlQueueEmpty();
	}

	@Override
	public final void onApiDataRemoved(boolean wasCancelled) {
		// The cancelled flag is the only argument that appears in any log message.
		logInfo(() -> "apiDataRemoved, wasCancelled " + wasCancelled);
		state.onApiDataRemoved(wasCancelled);
	}

	private void logInfo(Supplier<String> message) {
		// The supplier and the state name are both evaluated inside the lambda, so building the
		// message costs nothing when info logging is disabled.
		LOG.info(() -> "ApiRequestEngine: [" + engineName + "] " + message.get() + " in state: " + state.getName());
	}

	private void logDebug(Supplier<String> message) {
		LOG.debug(() -> "ApiRequestEngine: [" + engineName + "] " + message.get() + " in state: " + state.getName());
	}
}
