package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * Simple POJO that stores details of a request related to URLs.
 * 
 *
 */

public final class UrlDataRequest extends uk.co.mivotor.analyser.project.api.ApiRequest {
	/**
	 * No hashCode or equals override here, so the parent class defines equality.
	 */
	protected UrlDataRequest(ExtendedRequestBuilder builder) {
		super(builder);
	}

	@Override
	public final String toString() {
		return "UrlDataRequest [" + super.toString() + "]";
	}
}
