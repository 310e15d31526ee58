package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * Simple POJO that stores details of a request related to referers.
 * 
 *
 */

public final class ReferersRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
	/**
	 * Build a new referers request from a builder
	 * 
	 * @param builder instance that has details about the request
	 */
	public ReferersRequest(final ReferersRequestBuilder builder) {
		// This request carries no fields of its own; all state comes from the shared builder base.
		super(builder);
	}

	@Override
	public final int hashCode() {
		// Hashing is refused, so instances must not go into hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ReferersRequest)) {
			return false;
		}
		final ReferersRequest other = (ReferersRequest) object;
		return super.equals(other);
	}

	@Override
	public final String toString() {
		return "ReferersRequest [" + super.toString() + "]";
	}
}
