package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * A class for building a user agents request
 * 
 *
 */

public final class UserAgentsRequestBuilder extends uk.co.mivotor.analyser.project.api.ApiRequestBuilder<UserAgentsRequestBuilder> {
	/**
	 * Build a user agents request from the current state of the builder
	 * 
	 * @return a new user agents request
	 */
	public final UserAgentsRequest build() {
		return new UserAgentsRequest(this);
	}

	@Override
	protected final UserAgentsRequestBuilder self() {
		// Returns this builder so chained setters keep the concrete type.
		return this;
	}
}
