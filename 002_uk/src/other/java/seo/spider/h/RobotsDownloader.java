/*
 * Wraps one robots.txt request built from the URL, config and spider, and decides whether its
 * response is usable. The request's own boolean check must pass, and the content type must be
 * empty or accepted by a helper.
 */
package seo.spider.h;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1193039905;

class RobotsDownloader {
	
	/** The logger. */
	private static final Logger LOGGER = LogManager.getLogger(RobotsDownloader.class);

	/** The robots file request. */
	private final uk.co.mivotor.seospider.network.id1986286646 request;

	RobotsDownloader(URL aUrl, id1193039905 aSpiderConfig, seo.spider.spider.id1042291041 aSpider) {
		request = new uk.co.mivotor.seospider.network.id1986286646(aUrl, "robots.txt", aSpiderConfig, aSpider);
	}

	public final boolean isValidRobotsResponse() {
		boolean result = false;
		final String contentType = request.id142006137();
		// an empty content type is accepted
		final boolean validContentType = contentType.isEmpty() || uk.co.mivotor.utils.f.id1986286646.id1986286646(contentType);
		// A response that passes the request check but has a rejected content type is logged as a
		// warning and is still not valid.
		if (request.id1986286646() && !validContentType) {
			LOGGER.warn(() -> "robots.txt file for URL: " + request.id185793919().getURL() + " has incorrect content type: " + request.id142006137());
		}
		if (request.id1986286646() && validContentType) {
			result = true;
		}
		return result;
	}

	/**
	 * RobotsFile.download reads the status, message, final URL and body stream from this
	 * connection.
	 */
	public final HttpURLConnection getConnection() {
		return request.id185793919();
	}
	
}
