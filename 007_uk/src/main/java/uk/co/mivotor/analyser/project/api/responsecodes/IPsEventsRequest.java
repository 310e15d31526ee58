/*
 * Carries an API request together with a list of remote host strings taken from
 * IPsEventsRequestBuilder, and two instances are equal only when both the inherited state and that
 * list agree.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.List;
import java.util.Objects;

/**
 * Simple POJO that stores details of a request related to IP addresses.
 * 
 *
 */

public final class IPsEventsRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
	private List<String> remoteHosts;

	protected IPsEventsRequest(IPsEventsRequestBuilder builder) {
		super(builder);
		// Keeps the builder's list reference directly, without copying it here; it is empty unless
		// remoteHosts(...) replaced the builder's default.
		this.remoteHosts = builder.remoteHosts;
	}

	public final List<String> getRemoteHosts() {
		return remoteHosts;
	}

	@Override
	public final int hashCode() {
		// Always throws, so instances cannot be used as keys in hash-based sets or maps, even
		// though equals is defined.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof IPsEventsRequest)) {
			return false;
		}
		final IPsEventsRequest other = (IPsEventsRequest) object;
		// Lists compare element by element in order, so the same hosts in a different order make
		// the requests unequal; two null lists count as equal.
		return super.equals(other) && Objects.equals(remoteHosts, other.remoteHosts);
	}

	@Override
	public final String toString() {
		return "IPsEventsRequest [" + super.toString() + ", mRemoteHosts=" + remoteHosts + "]";
	}
}
