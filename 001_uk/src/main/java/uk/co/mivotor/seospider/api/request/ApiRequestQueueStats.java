/*
 * Counts queued, requested, responded, abandoned, successful and failed API requests, and reports
 * progress as responded against queued. Counter changes that mark progress call
 * maybeNotifyProgress. It throttles updates to at most one per 500 ms, measured from the last
 * update actually sent. Decrements of the queued count are floored at zero, and
 * getOutstandingCount floors its result the same way.
 */
package uk.co.mivotor.seospider.api.request;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 *
 * Keeps counts of the requests handled by the {@link ApiRequestQueue} and reports progress to a
 * {@link ProgressListener}.
 *
 */
public final class ApiRequestQueueStats {

	/**
	 * Minimum time between two progress notifications.
	 */
	private static final int UPDATE_INTERVAL_MILLIS = 500;
	private final ProgressListener progressListener;
	private int priorityUrlsQueued;
	private int urlsQueued;
	private int urlsRequested;
	private int urlsResponded;
	private int abandonedRequests;
	/**
	 * Set at construction, so the first throttled update cannot go out until 500 ms after the
	 * object is made.
	 */
	private Instant lastUpdateTime = Instant.now();
	private int successfulRequests;
	private int failedRequests;

	public ApiRequestQueueStats(final ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public final void notifyEmptyProgress() {
		// Reports 0 of 0 only when nothing is queued, the case notifyProgress skips.
		if (urlsQueued == 0) {
			progressListener.updateProgress(urlsQueued, urlsQueued);
		}
	}
	
	public final void onPriorityUrlQueued() {
		urlsQueued++;
		priorityUrlsQueued++;
	}
	
	public final void onUrlDequeued() {
		// Floored at zero: a dequeue with 0 queued leaves 0.
		urlsQueued = Math.max(0, urlsQueued - 1);
		maybeNotifyProgress();
	}

	public final void onUrlRequested() {
		urlsRequested++;
	}
	
	public final void onRequestAbandoned() {
		abandonedRequests++;
		urlsQueued = Math.max(0, urlsQueued - 1);
		maybeNotifyProgress();
	}
	
	public final int getOutstandingCount() {
		// Example: 10 requested, 6 responded and 1 abandoned give 3 outstanding. The floor keeps
		// the result at 0 if the subtraction goes below zero.
		return Math.max(0, urlsRequested - urlsResponded - abandonedRequests);
	}

	public final void onRequestSucceeded() {
		urlsResponded++;
		successfulRequests++;
		maybeNotifyProgress();
	}
	
	public final void onRequestFailed() {
		urlsResponded++;
		failedRequests++;
		maybeNotifyProgress();
	}

	public final void onRequestCancelled() {
		// Undoes one onUrlRequested; unlike onRequestReverted it may also publish progress.
		urlsRequested--;
		maybeNotifyProgress();
	}

	public final void onRequestReverted() {
		urlsRequested--;
	}

	public final void initialize(final int urlsQueuedCount) {
		// Treats every queued URL as already requested and answered successfully, so initialize(5)
		// gives 5 of 5 with 0 outstanding. The failed and priority counts keep their old values.
		urlsRequested = urlsQueuedCount;
		urlsQueued = urlsQueuedCount;
		successfulRequests = urlsQueuedCount;
		urlsResponded = urlsQueuedCount;
		abandonedRequests = 0;
	}

	public final void reset() {
		priorityUrlsQueued = 0;
		urlsQueued = 0;
		urlsRequested = 0;
		urlsResponded = 0;
		abandonedRequests = 0;
		successfulRequests = 0;
		failedRequests = 0;
	}
	
	/**
	 * @param count The number of priority URLs to add to the count.
	 */
	public final void addPriorityUrlsQueued(int count) {
		this.priorityUrlsQueued += count;
	}

	public final void removePriorityUrlsQueued(int count) {
		this.priorityUrlsQueued -= count;
	}

	public final void clearPriorityUrlsQueued() {
		this.priorityUrlsQueued = 0;
	}

	/**
	 * @return The number of priority URLs counted as queued.
	 */
	public final int getPriorityUrlsQueued() {
		return priorityUrlsQueued;
	}

	public final int getUrlsQueued() {
		return urlsQueued;
	}

	public final int getUrlsRequested() {
		return urlsRequested;
	}

	public final int getUrlsResponded() {
		return urlsResponded;
	}

	public final int getSuccessfulRequests() {
		return successfulRequests;
	}

	public final int getFailedRequests() {
		return failedRequests;
	}

	/**
	 * Publishes request progress to the listener.
	 */
	public final void notifyProgress() {
		// Skipped while nothing is queued, so the listener never gets a zero total from here;
		// notifyEmptyProgress covers that case.
		if (urlsQueued != 0) {
			progressListener.updateProgress(
					urlsResponded,
					urlsQueued);
		}
	}
	
	public final void maybeNotifyProgress() {
		if (isUpdateDue()) {
			notifyProgress();
			// The timestamp moves only when an update was sent, so calls in between are dropped,
			// not deferred.
			lastUpdateTime = Instant.now();
		}
	}

	@Override
	public final String toString() {
		return "ApiRequestQueueStats [mPriorityUrlsQueued=" + priorityUrlsQueued
				+ ", mUrlsQueued=" + urlsQueued
				+ ", mUrlsRequested=" + urlsRequested
				+ ", mUrlsResponded=" + urlsResponded
				+ ", mAbandonedRequests=" + abandonedRequests
				+ ", mSuccessfulRequests=" + successfulRequests
				+ ", mFailedRequests=" + failedRequests + "]";
	}

	private boolean isUpdateDue() {
		// Example: after an update at time t, a call at t+499 ms is not due, while one at t+500 ms
		// is.
		if (ChronoUnit.MILLIS.between(lastUpdateTime, Instant.now()) >= UPDATE_INTERVAL_MILLIS) {
			return true;
		}
		return false;
	}

}
