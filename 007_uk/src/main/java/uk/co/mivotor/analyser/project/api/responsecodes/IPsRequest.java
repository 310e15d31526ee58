/*
 * Wraps the base API request built from a PlainRequestBuilder and adds no fields, so equality
 * rests entirely on the inherited state.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * Simple POJO that stores details of a request related to IP addresses.
 * 
 *
 */

public final class IPsRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
	protected IPsRequest(PlainRequestBuilder builder) {
		super(builder);
	}

	@Override
	public final int hashCode() {
		// Always throws, so instances cannot serve as hash keys.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// The class is final, so only another IPsRequest can pass this check.
		if (!(object instanceof IPsRequest)) {
			return false;
		}
		final IPsRequest other = (IPsRequest) object;
		return super.equals(other);
	}

	@Override
	public final String toString() {
		return "IPsRequest [" + super.toString() + "]";
	}
}
