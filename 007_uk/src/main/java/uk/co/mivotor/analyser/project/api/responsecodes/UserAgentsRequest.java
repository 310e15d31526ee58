/*
 * Wraps the base API request built from a UserAgentsRequestBuilder and adds no fields, so two
 * instances are equal exactly when their inherited state is.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * Simple POJO that stores details of a request related to user agents.
 * 
 *
 */

public final class UserAgentsRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
	protected UserAgentsRequest(UserAgentsRequestBuilder builder) {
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
		// The class is final, so only another UserAgentsRequest can pass this check.
		if (!(object instanceof UserAgentsRequest)) {
			return false;
		}
		final UserAgentsRequest other = (UserAgentsRequest) object;
		return super.equals(other);
	}

	@Override
	public final String toString() {
		return "UserAgentsRequest [" + super.toString() + "]";
	}
}
