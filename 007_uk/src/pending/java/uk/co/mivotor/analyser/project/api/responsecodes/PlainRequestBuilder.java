package uk.co.mivotor.analyser.project.api.responsecodes;

public final class PlainRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.ApiRequestBuilder {

	/**
	 * Each call creates a new request from the builder's current state.
	 */
	public IPsRequest build() {
		return new IPsRequest(this);
	}

	@Override
	protected uk.co.mivotor.analyser.project.api.ApiRequestBuilder self() {
		return this;
	}
}
