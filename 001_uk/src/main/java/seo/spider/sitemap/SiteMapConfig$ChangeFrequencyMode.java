package seo.spider.sitemap;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Each constant captures its localized name once, when the enum class loads, so a later language
 * change is not reflected in the stored name.
 */
public enum SiteMapConfig$ChangeFrequencyMode implements SizeUnit
{
	/** Use server response to determine change frequency. */
	SERVER_RESPONSE(Messages.translate("sitemaps.changefrequency.mode.server_response")),

	/** Use the crawl depth to determine change frequency. */
	CRAWL_DEPTH(Messages.translate("sitemaps.changefrequency.mode.crawl_depth"));

	
	private final String mLocalizedName;

	
	/**
	 * Constructor
	 *
	 * @param name The display name
	 */
	SiteMapConfig$ChangeFrequencyMode(String name)
	{
		mLocalizedName = name;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getLocalizedName()
	{
		return mLocalizedName;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getDevName()
	{
		// Returns the constant name, which stays stable across languages, unlike getLocalizedName.
		return name(); // Return the Enum name
	}

} // SiteMapConfig$ChangeFrequencyMode
