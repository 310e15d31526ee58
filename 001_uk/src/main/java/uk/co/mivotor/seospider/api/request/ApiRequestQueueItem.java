/*
 * Wraps an API request for queueing, together with a retry count that callers raise on each retry.
 * Equality needs both the same request and the same retry count, while the hash uses only the
 * request. Equal items therefore always share a hash.
 */
package uk.co.mivotor.seospider.api.request;

import java.util.Objects;

import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * A wrapper around {@link ApiRequestUrl} for use in {@link ApiRequestQueue} management.
 * 
 */
public final class ApiRequestQueueItem {

	/**
	 * Shared sentinel instance whose request is built from two null values.
	 */
	public static final ApiRequestQueueItem EMPTY =
			new ApiRequestQueueItem(new ApiRequestUrl(null, null));

	private final ApiRequestUrl request;

	private int retryCount = 0;

	public ApiRequestQueueItem(final ApiRequestUrl req) {
		request = req;
	}

	/**
	 * @return The number of times the request has been retried.
	 */
	public final int getRetryCount() {
		return retryCount;
	}

	public final void incrementRetryCount() {
		retryCount++;
	}

	public final AbstractLink getUrl() {
		return request.url();
	}

	public final ApiRequestUrl getRequest() {
		return request;
	}

	@Override
	public final int hashCode() {
		return request.hashCode();
	}

	@Override
	public final boolean equals(final Object obj) {
		var same = false;
		if (this == obj) {
			same = true;
		} else if (obj instanceof ApiRequestQueueItem item) {
			// Two items for the same request with different retry counts are unequal, even though
			// their hashes match.
			same = Objects.equals(request, item.request)
					&& retryCount == item.retryCount;
		}
		return same;
	}

	@Override
	public final String toString() {
		return "ApiRequestQueueItem [mApiRequestUrl=" + request + ", mRetryCount=" + retryCount + "]";
	}

}
