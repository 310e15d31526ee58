/*
 * Wraps one AiRequest2 with a mutable retry count, for use as an element of the request deque.
 */
package uk.co.mivotor.seospider.api.queue.state;

import java.util.Objects;

import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class ApiRequestQueueItem
{
	/**
	 * Shared marker item; the engine finds it by identity with ==, not equals.
	 */
	public static final ApiRequestQueueItem EMPTY = new ApiRequestQueueItem(new AiRequest2(null, null));

	private final AiRequest2 m_ApiRequestUrl;
	/**
	 * Starts at zero and only grows through incrementRetryCount.
	 */
	private int m_RetryCount = 0;

	public ApiRequestQueueItem(final AiRequest2 requestUrl)
	{
		m_ApiRequestUrl = requestUrl;
	}

	public final int getRetryCount() {
		return m_RetryCount;
	}
	public final void incrementRetryCount() {
		m_RetryCount++;
	}

	public final AbstractCacheableData getUrl() {
		return m_ApiRequestUrl.getUrl();
	}

	public final AiRequest2 getRequest() {
		return m_ApiRequestUrl;
	}

	@Override
	public final int hashCode()
	{
		return m_ApiRequestUrl.hashCode();
	}

	@Override
	public final boolean equals(final Object obj)
	{
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof ApiRequestQueueItem i)) {
			return false;
		}

		// Items with the same request but different retry counts are unequal; the hash uses only
		// the request, which stays consistent with this.
		return Objects.equals(m_ApiRequestUrl, i.m_ApiRequestUrl)
				&& m_RetryCount == i.m_RetryCount;
	}

	@Override
	public final String toString() {
		return "ApiRequestQueueItem [mApiRequestUrl=" + m_ApiRequestUrl + ", mRetryCount=" + m_RetryCount + "]";
	}
}
