/*
 * Builder for a ReferersEventsRequest that adds a list of string values to the base request
 * settings.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Collections;
import java.util.List;

public final class StringListBatchRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.ApiRequestBuilder<StringListBatchRequestBuilder> {

	/**
	 * Package-private and empty by default, so building without withValues yields an empty list.
	 * withValues stores the given list itself, null included.
	 */
	List<String> values = Collections.emptyList();

	public StringListBatchRequestBuilder withValues(List<String> values) {
		this.values = values;
		return this;
	}

	public ReferersEventsRequest build() {
		return new ReferersEventsRequest(this);
	}

	@Override
	protected StringListBatchRequestBuilder self() {
		return this;
	}
}
