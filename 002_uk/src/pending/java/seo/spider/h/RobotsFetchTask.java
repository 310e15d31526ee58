package seo.spider.h;

import java.net.URL;

import seo.spider.config.id1193039905;

/**
 * Fetches a Robots File
 */
public final class RobotsFetchTask extends seo.spider.net.id1986286646 {
		
	private final URL url;
	private final id1193039905 config;
	private final seo.spider.spider.id1042291041 spider;

	private RobotsFetchResult result;

	public RobotsFetchTask(final URL aUrl, final id1193039905 aSpiderConfig, final seo.spider.spider.id1042291041 aSpider) {
		url = aUrl;
		config = aSpiderConfig;
		spider = aSpider;
	}

	/**
	 * Downloads the robots file and stores the result.
	 */
	@Override
	protected final void id1986286646() {
		// Any exception from download is thrown without being declared, through SneakyThrows, and
		// is handled by fetchRobotsFile.
		result = RobotsFile.download(url, config, spider);
	}

	/**
	 * Null until the fetch has run.
	 */
	public final RobotsFetchResult getResult() {
		return result;
	}

}
