/*
 * Lists every queue operation that the state objects call: state changes, dispatching and resuming
 * requests, rate limit timer control, processing and requeueing responses, and queries about
 * queued, outstanding and priority URLs. States hold only this interface, so any queue that
 * supplies these methods can drive them.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Contract provided to states of the API request queue state machine,
 * exposing the operations required by state objects.
 */
public interface ApiRequestQueueContext {

	void setState(AbstractApiRequestQueueState state);

	void dispatchNextRequest();

	void resumeRequests();

	boolean isRateLimitAllowed();

	void restartRateLimitTimer();

	void processResponse(List<id247932021> apiRequests, uk.co.mivotor.seospider.api.g.id1986286646 response);

	void requeueItems(List<id247932021> apiRequests);

	boolean hasUrlsQueued();

	boolean hasOutstandingRequests();

	boolean isRateLimitTimerRunning();

	boolean hasPriorityUrlsQueued();

	boolean isCrawlQueueEmpty();

	void clearPriorityUrls();

	boolean isRequestingData();

	void requestNextIfAvailable();

	void cancelRateLimitTimer();

	void startRateLimitTimer();

	void addPriorityUrls(Collection<id995128248> collection);
}
