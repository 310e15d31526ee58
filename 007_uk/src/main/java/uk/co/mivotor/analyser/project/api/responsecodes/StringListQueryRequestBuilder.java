/*
 * Builder for a UserAgentsEventsRequest that carries a list of string values alongside the base
 * settings.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Collections;
import java.util.List;

public final class StringListQueryRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.ApiRequestBuilder<StringListQueryRequestBuilder> {

	/**
	 * Package-private so that classes in this package can read it. It starts empty, and withValues
	 * keeps the caller's list object, not a copy.
	 */
	List<String> values = Collections.emptyList();

	public StringListQueryRequestBuilder withValues(List<String> values) {
		this.values = values;
		return this;
	}

	public UserAgentsEventsRequest build() {
		return new UserAgentsEventsRequest(this);
	}

	@Override
	protected StringListQueryRequestBuilder self() {
		return this;
	}
}
