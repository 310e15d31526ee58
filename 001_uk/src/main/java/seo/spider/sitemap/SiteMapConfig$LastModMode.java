package seo.spider.sitemap;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * The localized names are resolved once, when the class loads, through Messages.translate.
 */
public enum SiteMapConfig$LastModMode implements SizeUnit
{
	/** Use the server's response for the last mod date. */
	SERVER_RESPONSE(Messages.translate("sitemaps.lastmode.mode.serverresponse")),

	/** Use a custom last mod date. */
	CUSTOM_DATE(Messages.translate("sitemaps.lastmode.mode.custom"));

	
	private final String mLocalizedName;

	
	/**
	 * Constructor
	 *
	 * @param name The display name
	 */
	SiteMapConfig$LastModMode(String name)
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

} // SiteMapConfig$LastModMode
