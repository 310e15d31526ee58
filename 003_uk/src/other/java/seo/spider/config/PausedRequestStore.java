package seo.spider.config;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.seospider.data.AmpResult;

/**
 * Stores requests paused for a URL.
 */
public interface PausedRequestStore
{
	/**
	 * A AmpResult for which the current request has been paused
	 *
	 * @param spiderUrl      the URL
	 * @param requestPaused  the paused request
	 * @param responseBuffer the response bytes
	 */
	public void store(final AmpResult spiderUrl, final RequestPaused requestPaused, final byte[] responseBuffer);

}
