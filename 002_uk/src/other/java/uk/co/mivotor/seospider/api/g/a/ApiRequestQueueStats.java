/*
 * Counts queue activity and pushes progress to a listener at most once every 500 milliseconds.
 * Each counter change that calls updateProgressIfDue checks the time since the last push. When a
 * push is due, the listener gets urlsResponded as progress and urlsQueued as the maximum, and the
 * timestamp is reset.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Tracks metrics for the API request queue.
 */
public final class ApiRequestQueueStats {

	/** 0.5 seconds minimum between progress updates. */
	private static final int UPDATE_INTERVAL_MILLIS = 500;

	private final ApiRequestQueueStatsListener listener;

	private int priorityUrlsQueued;
	private int urlsQueued;
	private int urlsRequested;
	private int urlsResponded;

	private int successfulRequests;
	private int failedRequests;

	/**
	 * Set at construction, so no progress is pushed in the first 500 milliseconds.
	 */
	private Instant lastProgressUpdate = Instant.now();

	public ApiRequestQueueStats(ApiRequestQueueStatsListener listener) {
		this.listener = listener;
	}

	public final void onPriorityUrlQueued() {
		urlsQueued++;
		priorityUrlsQueued++;
	}

	public final void onUrlDequeued() {
		// Clamped at zero, so extra dequeues cannot drive the count negative.
		urlsQueued = Math.max(0, urlsQueued - 1);
		updateProgressIfDue();
	}

	public final void onUrlRequested() {
		urlsRequested++;
	}

	public final void onSuccessfulRequest() {
		successfulRequests++;
		urlsResponded++;
		updateProgressIfDue();
	}

	public final void onFailedRequest() {
		failedRequests++;
		urlsResponded++;
		updateProgressIfDue();
	}

	/**
	 * Undoes one URL's queued, requested and responded counts together, each clamped at zero.
	 */
	public final void onUrlResponseRemoved() {
		urlsQueued = Math.max(0, urlsQueued - 1);
		urlsRequested = Math.max(0, urlsRequested - 1);
		urlsResponded = Math.max(0, urlsResponded - 1);
		updateProgressIfDue();
	}

	public final void onRequestRemoved() {
		urlsRequested--;
		updateProgressIfDue();
	}

	public final void onRequestCancelled() {
		urlsRequested--;
	}

	/**
	 * Sets queued, successful and responded to the same count, so progress reads as complete. For
	 * 40 URLs, the next push reports 40 of 40. The requested and failed counts are left unchanged.
	 */
	public final void setUrlCounts(int countOfUrlsQueued) {
		urlsQueued = countOfUrlsQueued;
		successfulRequests = countOfUrlsQueued;
		urlsResponded = countOfUrlsQueued;
	}

	public final void reset() {
		priorityUrlsQueued = 0;
		urlsQueued = 0;
		urlsRequested = 0;
		urlsResponded = 0;
		successfulRequests = 0;
		failedRequests = 0;
	}

	public final void addPriorityUrlsQueued(int count) { priorityUrlsQueued += count; }
	public final void removePriorityUrlsQueued(int count) { priorityUrlsQueued -= count; }
	public final void clearPriorityUrlsQueued() { priorityUrlsQueued = 0; }

	public final int getPriorityUrlsQueued() { return priorityUrlsQueued; }

	public final int getUrlsQueued() { return urlsQueued; }

	public final int getUrlsRequested() { return urlsRequested; }
	public final int getUrlsResponded() { return urlsResponded; }
	public final int getSuccessfulRequests() { return successfulRequests; }
	public final int getFailedRequests() { return failedRequests; }

	public final void notifyProgress() {
		// A zero maximum is never sent to the listener.
		if (urlsQueued != 0) {
			listener.updateProgress(urlsResponded, urlsQueued);
		}
	}

	public final void updateProgressIfDue() {
		if (isProgressUpdateDue()) {
			notifyProgress();
			lastProgressUpdate = Instant.now();
		}
	}

	@Override
	public final String toString() {
		return "ApiRequestQueueStats [mPriorityUrlsQueued=" + priorityUrlsQueued + ", mUrlsQueued=" + urlsQueued
				+ ", mUrlsRequested=" + urlsRequested + ", mUrlsResponded=" + urlsResponded + ", mSuccessfulRequests="
				+ successfulRequests + ", mFailedRequests=" + failedRequests + "]";
	}

	/**
	 * For example, with the last push at 0 ms, a call at 300 ms is skipped. A call at 500 ms
	 * pushes and resets the reference time.
	 */
	private boolean isProgressUpdateDue() {
		Instant currentTime = Instant.now();
		long elapsedMillis = ChronoUnit.MILLIS.between(lastProgressUpdate, currentTime);

		return elapsedMillis >= UPDATE_INTERVAL_MILLIS;
	}
}
