package seo.spider.spider;

import uk.co.mivotor.seospider.data.ResponseData;

/**
 * A queued URL together with its root URL.
 */
public final class QueuedUrl {

	/** the URL of the queued item. */
	private final ResponseData spiderUrl;

	/** the Root URL at this point of the spidering. */
	private final String encodedRootUrl;

	/**
	 * Instantiates a new queued URL.
	 *
	 * @param responseData the response data of the queued item
	 * @param encodedRootUrl the encoded Root URL at this point of the spidering
	 */
	public QueuedUrl(ResponseData responseData, String encodedRootUrl) {

		this.spiderUrl = responseData;
		this.encodedRootUrl = encodedRootUrl;
	}

	/**
	 * Holds the whole ResponseData, not just a URL string, despite the name.
	 */
	public final ResponseData getSpiderUrl() {
		return spiderUrl;
	}

	/**
	 * Gets the root URL.
	 *
	 * @return the root URL
	 */
	public final String getEncodedRootUrl() {
		return encodedRootUrl;
	}

	/**
	 * toString for debugging.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// Calls getUrl on spiderUrl, so a null response data makes toString throw.
		return "QueuedURLData [mSpiderURL.getEncodedUrl() =" + spiderUrl.getUrl()
				+ ", mEncodedRootUrl=" + encodedRootUrl + "]";
	}
}
