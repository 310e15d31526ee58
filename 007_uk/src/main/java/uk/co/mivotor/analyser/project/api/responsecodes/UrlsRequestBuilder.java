package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.config.ResponseCodesFilterData;

public final class UrlsRequestBuilder extends uk.co.mivotor.analyser.project.api.ApiRequestBuilder<UrlsRequestBuilder> {

	List<String> selection;

	UserAgents userAgents;

	ContentGroup contentGroup;

	ResponseCodesFilterData filterData;

	/**
	 * The defaults are an empty selection, the ALL content group and a new, empty filter data
	 * object, so build() works without calling any setter.
	 */
	public UrlsRequestBuilder() {
		// An immutable empty list shared by every new builder; callers that need to add entries
		// pass their own list.
		this.selection = Collections.emptyList();
		this.userAgents = UserAgents.create();
		this.contentGroup = ContentGroup.ALL;
		this.filterData = new ResponseCodesFilterData();
	}

	/**
	 * The setters store what they are given, null included, and share the caller's list.
	 */
	public final UrlsRequestBuilder setSelection(final List<String> selection) {
		this.selection = selection;
		return this;
	}

	public final UrlsRequestBuilder setUserAgents(final UserAgents userAgents) {
		this.userAgents = userAgents;
		return this;
	}

	public final UrlsRequestBuilder setContentGroup(final ContentGroup contentGroup) {
		this.contentGroup = contentGroup;
		return this;
	}

	public final UrlsRequestBuilder setFilterData(final ResponseCodesFilterData filterData) {
		this.filterData = filterData;
		return this;
	}

	/**
	 * Each call builds a new request from the builder's current state.
	 */
	public final UrlsRequest build() {
		return new UrlsRequest(this);
	}

	@Override
	protected final UrlsRequestBuilder self() {
		// Lets the generic base builder's setters return UrlsRequestBuilder, so a chain can mix
		// base and local setters in any order.
		return this;
	}

}
