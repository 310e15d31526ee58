/*
 * Holds counters for queue activity and reports responded-versus-queued progress to a
 * ProgressListener. Most change handlers bump counters and may report, but reports are limited to
 * one per 500 ms window. The counters are plain ints with no locking.
 */
package uk.co.mivotor.seospider.api.queue.state;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

public final class ApiRequestQueueStats
{
	/**
	 * Minimum gap in milliseconds between reports made through updateIfDue.
	 */
	private static final int RATE_WINDOW_MS = 500;

	private Instant				m_LastUpdate	= Instant.now();
	private final ProgressListener			m_ProgressListener;

	/**
	 * Grows with every queued URL and is reduced only by removePriorityUrls or reset to zero.
	 */
	private int m_PriorityUrlsQueued;
	private int m_UrlsQueued;
	private int m_UrlsRequested;
	private int m_UrlsResponded;
	private int m_SuccessfulRequests;
	private int m_FailedRequests;

	public ApiRequestQueueStats(final ProgressListener progressListener)
	{
		m_ProgressListener = progressListener;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// state change handlers
	////////////////////////////////////////////////////////////////////////////////////////////

	public final void onUrlQueued()
	{
		m_UrlsQueued++;
		// Each queued URL counts towards both totals.
		m_PriorityUrlsQueued++;
	}

	public final void onUrlDequeued()
	{
		// Clamped, so a dequeue at zero leaves the count at zero.
		m_UrlsQueued = Math.max(0, m_UrlsQueued - 1);
		updateIfDue();
	}

	public final void onUrlRequested()
	{
		m_UrlsRequested++;
	}

	public final void onRequestSucceeded()
	{
		m_SuccessfulRequests++;
		m_UrlsResponded++;
		updateIfDue();
	}

	public final void onRequestFailed()
	{
		m_FailedRequests++;
		m_UrlsResponded++;

		updateIfDue();
	}

	public final void onUrlRequestCancelled()
	{
		m_UrlsRequested--;
		updateIfDue();
	}

	public final void onUrlRequestDropped()
	{
		// Unlike cancellation, a drop does not trigger a progress report.
		m_UrlsRequested--;
	}

	/**
	 * Queued and responded become equal, so the next report shows the ratio as complete; failures
	 * and priority counts are untouched.
	 */
	public final void setAllCounts(final int count) {
		m_UrlsRequested = count;
		m_UrlsQueued = count;
		m_SuccessfulRequests = count;
		m_UrlsResponded = count;
	}

	public final void reset()
	{
		m_PriorityUrlsQueued = 0;
		m_UrlsQueued = 0;
		m_UrlsRequested = 0;
		m_UrlsResponded = 0;
		m_SuccessfulRequests = 0;
		m_FailedRequests = 0;
	}

	public final void addPriorityUrls(final int count)
	{
		m_PriorityUrlsQueued += count;
	}

	public final void removePriorityUrls(final int count)
	{
		m_PriorityUrlsQueued -= count;
	}

	public final void clearPriorityUrls()
	{
		m_PriorityUrlsQueued = 0;
	}

	public final int getPriorityUrlsQueued()
	{
		return m_PriorityUrlsQueued;
	}

	public final int getUrlsQueued()
	{
		return m_UrlsQueued;
	}
	public final int getUrlsRequested()
	{
		return m_UrlsRequested;
	}
	public final int getUrlsResponded()
	{
		return m_UrlsResponded;
	}
	public final int getSuccessfulRequests()
	{
		return m_SuccessfulRequests;
	}
	public final int getFailedRequests()
	{
		return m_FailedRequests;
	}

	public final void reportProgress()
	{
		// Nothing is reported while the queued count is zero.
		if (m_UrlsQueued != 0) {
			m_ProgressListener.updateProgress(m_UrlsResponded, m_UrlsQueued);
		}
	}

	public final void updateIfDue()
	{
		if (isUpdateDue())
		{
			reportProgress();
			// The timestamp moves only when a report is sent, so direct reportProgress calls do
			// not delay the next due report.
			m_LastUpdate = Instant.now();
		}
	}

	@Override
	public final String toString()
	{
		return "ApiRequestQueueStats [mPriorityUrlsQueued=" + m_PriorityUrlsQueued
				+ ", mUrlsQueued=" + m_UrlsQueued
				+ ", mUrlsRequested=" + m_UrlsRequested
				+ ", mUrlsResponded=" + m_UrlsResponded
				+ ", mSuccessfulRequests=" + m_SuccessfulRequests
				+ ", mFailedRequests=" + m_FailedRequests
				+ "]";
	}

	// ============================================== Private Methods ==============================================

	private boolean isUpdateDue()
	{
		// Example: last report 400 ms ago gives false, 500 ms or more gives true.
		final long millis = ChronoUnit.MILLIS.between(m_LastUpdate, Instant.now());
		if (millis >= RATE_WINDOW_MS)
		{
			return true;
		}

		return false;
	}
}
