/*
 * Builder for a ResponseCodesEventsRequest that carries a list of string values alongside the base
 * settings.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Collections;
import java.util.List;

public final class StringListRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.ApiRequestBuilder<StringListRequestBuilder> {

	/**
	 * Package-private and empty by default. withValues replaces it with the caller's own list, so
	 * later changes to that list are visible here.
	 */
	List<String> values = Collections.emptyList();

	public StringListRequestBuilder withValues(List<String> values) {
		this.values = values;
		return this;
	}

	public ResponseCodesEventsRequest build() {
		return new ResponseCodesEventsRequest(this);
	}

	@Override
	protected StringListRequestBuilder self() {
		return this;
	}
}
