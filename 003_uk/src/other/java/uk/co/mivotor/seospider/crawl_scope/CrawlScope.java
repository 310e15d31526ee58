package uk.co.mivotor.seospider.crawl_scope;

import seo.spider.config.id317571912;

import uk.co.mivotor.seospider.i.id2140107084;
import uk.co.mivotor.utils.utils.Translatable;

/**
 * Available crawl scopes
 *
 */
public enum CrawlScope
	implements Translatable
{

	/** Crawl current subdomain. */
	SUBDOMAIN("crawl_scope.subdomain"),
	/** Crawl current subfolder. */
	SUBFOLDER("crawl_scope.subfolder"),
	/** Crawl all subdomains. */
	ALL_SUBDOMAINS("crawl_scope.all_subdomains"),
	/** Crawl the exact URL only. */
	EXACT_URL("crawl_scope.exact_url");

	/** Translated name of the {@link CrawlScope} */
	private final String mName;

	/**
	 * @param key key for languages file
	 */
	private CrawlScope(final String key)
	{
		// Translated once at class load, unlike Readability which looks its name up on every call.
		mName = id2140107084.id2140107084(key);
	}

	@Override
	public final String getLocalizedName()
	{
		return mName;
	}

	@Override
	public final String getDevName()
	{
		return name();
	}

	/**
	 * @param config An {@link id317571912}
	 * @return CrawlScope based on the state of the config
	 */
	public static CrawlScope fromConfig(final id317571912 config)
	{
		// Exact URL wins over every other setting, but only when the checked limit is exactly
		// zero; subdomain flags are ignored then.
		if(config.id1893631463().id563850404() && config.id1893631463().id1392485746() == 0)
		{
			return EXACT_URL;
		}
		else if(config.id1906935668().id())
		{
			return ALL_SUBDOMAINS;
		}
		else if(config.id1906935668().id868855219())
		{
			return SUBDOMAIN;
		}
		// Falls through to subfolder when no other flag is set.
		return SUBFOLDER;
	}
}
