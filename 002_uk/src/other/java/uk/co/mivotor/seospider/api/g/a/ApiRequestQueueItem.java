/*
 * Pairs a request with a mutable retry count for the queue. Equality needs both the same request
 * and the same retry count, while the hash uses the request alone, so equal items hash alike.
 * Incrementing the count changes equality but not the hash.
 */
package uk.co.mivotor.seospider.api.g.a;

import java.util.Objects;

import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Wraps an {@link id247932021} for storage in the API request queue
 * and tracks a retry count.
 */
public final class ApiRequestQueueItem {

	/**
	 * Shared placeholder item, built from a request given null for both arguments.
	 */
	public static final ApiRequestQueueItem EMPTY = new ApiRequestQueueItem(new id247932021(null, null));

	private final id247932021 apiRequestUrl;
	private int retryCount = 0;

	public ApiRequestQueueItem(id247932021 apiRequestUrl) {
		this.apiRequestUrl = apiRequestUrl;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final void incrementRetryCount() {
		retryCount++;
	}

	public final id995128248 getUrl() {
		return apiRequestUrl.id1986286646();
	}
	public final id247932021 getApiRequestUrl() {
		return apiRequestUrl;
	}

	/**
	 * The hash code is delegated to the backing {@link id247932021}.
	 */
	@Override
	public final int hashCode() {
		return apiRequestUrl.hashCode();
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof ApiRequestQueueItem)) return false;
		ApiRequestQueueItem other = (ApiRequestQueueItem) obj;
		// For example, two items wrapping the same request with retry counts 0 and 1 are not
		// equal, but they share a hash code.
		return Objects.equals(apiRequestUrl, other.apiRequestUrl) && retryCount == other.retryCount;
	}

	@Override
	public final String toString() { return "ApiRequestQueueItem [mApiRequestUrl=" + apiRequestUrl + ", mRetryCount=" + retryCount + "]"; }
}
