package seo.spider.h;

import java.net.URL;

import seo.spider.config.id1193039905;

/**
 * Looks up the robots rules for a URL and passes the result to the consumer.
 */
public final class RobotsLookupTask implements Runnable {

	private final id1193039905 config;
	private final seo.spider.spider.id1042291041 spider;
	private final id247932021 consumer;
	private final URL url;
	private final String key;

	/**
	 * Instantiates a new robots lookup task.
	 *
	 * @param config config for configuring the spider
	 * @param spider reference to spider instance
	 * @param consumer async handler for results
	 * @param aUrl the url to look up
	 * @param key - key to identify the result
	 */
	public RobotsLookupTask(final id1193039905 config, seo.spider.spider.id1042291041 spider, id247932021 consumer, URL aUrl, String key) {
		this.config = config;
		this.spider = spider;
		this.consumer = consumer;
		this.url = aUrl;
		this.key = key;
	}

	@Override
	public final void run() {
		// Runs on the calling thread; the result is then handed to the consumer.
		id896187477 result = id945878610.id1986286646(url, config, spider);
		id499292051 queryResult = new id499292051(url, key, result);
		consumer.id1986286646(queryResult);
		
	}
}
