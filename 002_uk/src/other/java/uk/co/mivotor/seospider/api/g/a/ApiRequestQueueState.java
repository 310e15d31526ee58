package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Defines the behaviour of a state in the API request queue state machine.
 * Each state represents a distinct phase or mode of operation within the API request queue.
 * <p>
 * Implementations of this interface encapsulate the logic and behaviour associated with the corresponding processing phase.
 * The discrete states define the available operations and transitions available.
 * <p>
 * See AbstractApiRequestQueueState for the base implementation with default behaviour, and unexpected operations that
 * raise an exception.
 */
public interface ApiRequestQueueState {
	/**
	 * Each state machine event has one method; states that do not expect an event should reject
	 * it.
	 */
	String getName();
	void onEntry();
	void onExit();
	/**
	 * Only the inactive state reports false.
	 */
	boolean isBusy();
	void onRateLimitTimerExpired();
	void onResponseReceived(List<id247932021> apiRequests, uk.co.mivotor.seospider.api.g.id1986286646 response);
	void onUrlAdded();
	void onPriorityUrlsAdded(Collection<id995128248> collection);
	void onBackFill();
	void onStartRequestingData();
	void onPauseRequestingData();
	void onClear();
	void onCrawlQueueEmpty();
	/**
	 * Carries whether the removal was cancelled; states choose their transition from this.
	 */
	void onApiDataRemoved(boolean wasCancelled);
}
