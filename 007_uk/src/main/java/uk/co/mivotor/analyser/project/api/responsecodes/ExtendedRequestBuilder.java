/*
 * Builder whose build passes itself to the UrlDataRequest constructor, and whose self returns this
 * typed as this builder.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

public final class ExtendedRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.ApiRequestBuilder<ExtendedRequestBuilder> {

	public UrlDataRequest build() {
		return new UrlDataRequest(this);
	}

	@Override
	protected ExtendedRequestBuilder self() {
		return this;
	}
}
