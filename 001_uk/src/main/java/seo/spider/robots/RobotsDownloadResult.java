/*
 * Outcome of one robots.txt download. It holds the URL it came from, a content string and the
 * parsed policy, and is handed to RobotsDownloadListener.
 */
package seo.spider.robots;

import java.net.URL;

public final class RobotsDownloadResult {
	private URL url;
	private String content;
	private RobotsPolicy policy;

	public RobotsDownloadResult(URL url, String content, RobotsPolicy policy) {
		this.url = url;
		this.content = content;
		this.policy = policy;
	}

	public URL getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public RobotsPolicy getPolicy() {
		return policy;
	}
}
