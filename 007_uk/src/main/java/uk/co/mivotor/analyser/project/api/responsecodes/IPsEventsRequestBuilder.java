package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Collections;
import java.util.List;

/**
 * A class for building an IP events request
 * 
 *
 */

public final class IPsEventsRequestBuilder extends uk.co.mivotor.analyser.project.api.ApiRequestBuilder<IPsEventsRequestBuilder> {
	/**
	 * An empty default, so an unset builder yields an empty host list rather than null.
	 */
	List<String> remoteHosts = Collections.emptyList();

	/**
	 * Set the builder to search for the provided remote hosts
	 * 
	 * @param remoteHosts literal remote hosts to search for
	 * @return the current state of the mutable builder
	 */
	public final IPsEventsRequestBuilder remoteHosts(final List<String> remoteHosts) {
		this.remoteHosts = remoteHosts;
		return this;
	}

	/**
	 * Build an IP events request from the current state of the builder
	 * 
	 * @return a new IP events request
	 */
	public final IPsEventsRequest build() {
		return new IPsEventsRequest(this);
	}

	@Override
	protected final IPsEventsRequestBuilder self() {
		// Returns this builder so inherited setters keep the concrete type.
		return this;
	}
}
