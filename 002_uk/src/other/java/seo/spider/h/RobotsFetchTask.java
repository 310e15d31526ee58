/*
 * Runs one robots file download as a task: the constructor stores the URL, config and spider, the
 * overridden hook calls RobotsFile.download, and getResult returns what was stored.
 */
package seo.spider.h;

import seo.spider.g.SpiderRobotsContext;
import java.net.URL;

import seo.spider.config.SpiderConfig;

/**
 * Fetches a Robots File
 */
public final class RobotsFetchTask extends seo.spider.net.id1986286646 {
		
	private final URL url;
	private final SpiderConfig config;
	private final seo.spider.spider.UrlRequester spider;

	/**
	 * Stays null until the hook has run, so read it only afterwards.
	 */
	private SpiderRobotsContext result;

	public RobotsFetchTask(final URL aUrl, final SpiderConfig aSpiderConfig, final seo.spider.spider.UrlRequester aSpider) {
		url = aUrl;
		config = aSpiderConfig;
		spider = aSpider;
	}

	/**
	 * Downloads the robots file and stores the result.
	 */
	@Override
	protected final void id1986286646() {
		result = RobotsFile.download(url, config, spider);
	}

	public final SpiderRobotsContext getResult() {
		return result;
	}

}
