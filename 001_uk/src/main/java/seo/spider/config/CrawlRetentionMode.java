/*
 * Names the crawl retention choices, each carrying a label translated once at enum initialisation.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.i18n.Messages;

public enum CrawlRetentionMode
{
	
	NEVER(Messages.translate("configuration.system.crawlrentention.mode.never")),
    DAYS_30(Messages.translate("configuration.system.crawlrentention.mode.30_days")),
	DAYS_7(Messages.translate("configuration.system.crawlrentention.mode.7_days")),
	CUSTOM(Messages.translate("configuration.system.crawlrentention.mode.custom"));
	
    private final String mName;

	private CrawlRetentionMode(final String name)
	{
		mName = name;
	}
	
	/**
	 * Returns that translated label; the constant's identifier comes from the enum's own name().
	 */
	public final String getName()
	{
		return mName;
	}
}
