package seo.spider.robots;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.UrlRequester;

import uk.co.mivotor.seospider.network.RedirectFollower;
import uk.co.mivotor.utils.mime.ContentType2;

/**
 * Downloads robots.txt through RedirectFollower, so the connection may end on a URL other than the
 * one requested.
 */
class RobotsFetcher {
	private static final Logger logger = LogManager.getLogger(RobotsFetcher.class);
	private final RedirectFollower mFollower;

	RobotsFetcher(URL url, SpiderConfig spiderConfig, UrlRequester connector) {
		mFollower = new RedirectFollower(url, "robots.txt", spiderConfig, connector);
	}

	/**
	 * For any successful response we will accept the file if the content type is empty or acceptable. If the
	 * content type is incorrect then we will log a warning.
	 *
	 * @return true if the response was successful and the content type is correct
	 */
	public final boolean isValid() {
		final String contentType = mFollower.getDescription();

		// An empty content type is accepted, because some servers send none for this file.
		boolean contentTypeCorrect = contentType.isEmpty() || ContentType2.isText( contentType );

		// The warning is only logged for a successful response with a wrong type. Failed responses
		// are rejected without logging.
		if ( mFollower.isSuccessful() && !contentTypeCorrect )
			logger.warn( () -> "robots.txt file for URL: " + mFollower.getConnection().getURL() + " has incorrect content type: " + mFollower.getDescription() );

		return mFollower.isSuccessful() && contentTypeCorrect;
	}

	public final HttpURLConnection getConnection() {
		return mFollower.getConnection();
	}
}
