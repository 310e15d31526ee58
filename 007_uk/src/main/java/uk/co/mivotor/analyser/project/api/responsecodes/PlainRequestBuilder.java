/*
 * Builder with no fields of its own; build hands it to the IPsRequest constructor.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

public final class PlainRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.ApiRequestBuilder<PlainRequestBuilder> {

	public IPsRequest build() {
		return new IPsRequest(this);
	}

	@Override
	protected PlainRequestBuilder self() {
		return this;
	}
}
