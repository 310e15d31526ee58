/*
 * Download step for a single robots.txt URL, run through SslRetryTask so the attempt can be
 * retried with a TLS fallback. RobotsTxt.fetch calls runWithTlsFallback and then reads getResult.
 */
package seo.spider.robots;

import java.io.IOException;
import java.net.URL;

import seo.spider.config.SpiderConfig;
import seo.spider.net.SslRetryTask;
import seo.spider.spider.UrlRequester;

public final class RobotsFetchJob extends SslRetryTask {
	private final URL url;
	private final SpiderConfig config;
	private final UrlRequester context;
	private RobotsFetchResult result;

	public RobotsFetchJob(URL url, SpiderConfig config, UrlRequester context) {
		this.url = url;
		this.config = config;
		this.context = context;
	}

	@Override
	protected void attempt() throws IOException {
		result = RobotsTxt.download( url, config, context );
	}

	/**
	 * Stays null until attempt has completed without throwing.
	 */
	public RobotsFetchResult getResult() {
		return result;
	}
}
