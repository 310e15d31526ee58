package uk.co.mivotor.analyser.project.api.responsecodes;

public final class ExtendedRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.ApiRequestBuilder {

	/**
	 * Each call creates a new request from the builder's current state.
	 */
	public UrlDataRequest build() {
		return new UrlDataRequest(this);
	}

	@Override
	protected uk.co.mivotor.analyser.project.api.ApiRequestBuilder self() {
		return this;
	}
}
