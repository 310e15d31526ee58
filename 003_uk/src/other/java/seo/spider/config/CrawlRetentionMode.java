/*
 * Enumerates crawl retention choices. Each constant holds a label read from Messages when the enum
 * class initialises.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.messages.Messages;

/**
 * 
 * Retention modes
 * 
 *
 */
public enum CrawlRetentionMode {
	NEVER(Messages.get("configuration.system.crawlrentention.mode.never")),
	DAYS_30(Messages.get("configuration.system.crawlrentention.mode.30_days")),
	DAYS_7(Messages.get("configuration.system.crawlrentention.mode.7_days")),
	CUSTOM(Messages.get("configuration.system.crawlrentention.mode.custom"));

	/**
	 * Returned by getName; unlike name(), this is the message text, not the constant's identifier.
	 */
	private final String mName;

	private CrawlRetentionMode(String name) {
		this.mName = name;
	}

	/**
	 * Returns name of the mode
	 */
	public final String getName() {
		return mName;
	}

}
