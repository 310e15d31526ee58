package seo.spider.h;

/**
 * Stores details of a Robots File check for an encoded URL.
 */
public final class RobotsFileQuery {

	/** The encoded url to check robots. */
	private final String encodedUrl;

	/** Whether to force the ugly URL form. */
	private final boolean forceUglyUrl;

	/** The callback for the result. */
	private final id762949364 callback;

	/**
	 * Instantiates a new robots file query.
	 *
	 * @param aEncodedUrl the Encoded Url
	 * @param aforceUglyUrl the Force Ugly Url
	 * @param aCallback the callback
	 */
	public RobotsFileQuery( final String aEncodedUrl, boolean aforceUglyUrl, final id762949364 aCallback) {
		encodedUrl = aEncodedUrl;
		forceUglyUrl = aforceUglyUrl;
		callback = aCallback;
	}

	public final String getEncodedUrl() {
		return encodedUrl;
	}

	public final boolean isForceUglyUrl() {
		return forceUglyUrl;
	}

	public final id762949364 getCallback() {
		return callback;
	}

	/**
	 * The labels keep the old field names, so log output keeps the same form.
	 */
	public final String toString() {
		return "RobotsFileQuery [mEncodedUrl=" + encodedUrl + ", mForceUglyUrl=" + forceUglyUrl + "]";
	}
}
