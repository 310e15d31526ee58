/*
 * Immutable request asking whether one encoded URL may be crawled. It carries the URL, a flag that
 * picks which AjaxUrls conversion RobotsPolicy applies before matching, and the listener that
 * receives the answer.
 */
package seo.spider.robots;

import seo.spider.fetch.ResultListener;

public final class FetchRequest {
	private final String encodedUrl;
	private final boolean forceUglyUrl;
	private final ResultListener callback;

	public FetchRequest(String encodedUrl, boolean forceUglyUrl, ResultListener callback) {
		this.encodedUrl = encodedUrl;
		this.forceUglyUrl = forceUglyUrl;
		this.callback = callback;
	}

	public String getEncodedUrl() {
		return encodedUrl;
	}

	public boolean isForceUglyUrl() {
		return forceUglyUrl;
	}

	public ResultListener getCallback() {
		return callback;
	}

	@Override
	public String toString() {
		return "RobotsFileQuery [mEncodedUrl=" + encodedUrl + ", mForceUglyUrl=" + forceUglyUrl + "]";
	}
}
