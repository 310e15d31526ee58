/*
 * Holds an API request together with the referer strings taken from the values of a
 * StringListBatchRequestBuilder, and compares instances by both the inherited state and that list.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.List;
import java.util.Objects;

/**
 * Simple POJO that stores details of a request related to referers.
 * 
 *
 */

public final class ReferersEventsRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
	private List<String> referers;

	protected ReferersEventsRequest(StringListBatchRequestBuilder builder) {
		super(builder);
		// The builder's list reference is kept directly rather than copied in this constructor.
		referers = builder.values;
	}

	public final List<String> getReferers() {
		return referers;
	}

	@Override
	public final int hashCode() {
		// Always throws, so instances cannot be put in hash-based sets or maps despite having
		// equals.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ReferersEventsRequest)) {
			return false;
		}
		final ReferersEventsRequest other = (ReferersEventsRequest) object;
		// Referer lists must match element by element in the same order, or both be null.
		return super.equals(other) && Objects.equals(referers, other.referers);
	}

	@Override
	public final String toString() {
		return "ReferersEventsRequest [" + super.toString() + ", mReferers=" + referers + "]";
	}
}
