package seo.spider.h;

import java.net.URL;

/**
 * Holds the result of an HTTP download: the status code, status message, URL and file contents.
 */
public final class RobotsFetchResult {
	
	/**
	 * A status of 0 marks a fetch that failed before any HTTP response was received.
	 */
	private final int statusCode;
	private final String statusMessage;
	private final URL url;
	private final String body;

	public RobotsFetchResult(int aStatusCode, String aStatusMessage, URL aUrl, String aBody) {
		statusCode = aStatusCode;
		statusMessage = aStatusMessage;
		url = aUrl;
		body = aBody;
	}

	/**
	 * Never null on the failure paths of fetchRobotsFile, which use an empty body.
	 */
	public final String getBody() {
		return body;
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final String getStatusMessage() {
		return statusMessage;
	}

	public final URL getUrl() {
		return url;
	}
}
