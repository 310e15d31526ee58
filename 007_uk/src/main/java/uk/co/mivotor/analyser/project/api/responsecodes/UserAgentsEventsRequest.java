/*
 * Holds an API request together with the user agent strings taken from the values of a
 * StringListQueryRequestBuilder, and compares instances by both the inherited state and that list.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.List;
import java.util.Objects;

/**
 * Simple POJO that stores details of a request related to user agents.
 * 
 *
 */

public final class UserAgentsEventsRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
	private List<String> userAgentStrings;

	protected UserAgentsEventsRequest(StringListQueryRequestBuilder builder) {
		super(builder);
		// The builder's list reference is kept directly; this constructor makes no copy of it.
		userAgentStrings = builder.values;
	}

	@Override
	public final int hashCode() {
		// Always throws, so instances cannot be put in hash-based sets or maps even though equals
		// is defined.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof UserAgentsEventsRequest)) {
			return false;
		}
		final UserAgentsEventsRequest other = (UserAgentsEventsRequest) object;
		// The user agent strings must match element by element in the same order, or both lists
		// must be null.
		return super.equals(other) && Objects.equals(userAgentStrings, other.userAgentStrings);
	}

	public final List<String> getUserAgentStrings() {
		return userAgentStrings;
	}

	@Override
	public final String toString() {
		return "UserAgentsEventsRequest [" + super.toString() + ", mUserAgentStrings=" +
				userAgentStrings + "]";
	}
}
