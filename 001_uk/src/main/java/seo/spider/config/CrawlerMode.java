/*
 * Lists the three rendering modes a crawl can run in. Each label is translated once at enum
 * initialisation and returned by getLocalizedName, while getDevName returns the constant's name,
 * which stays the same in every language.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Rendering mode used when crawling: standard, AJAX or JavaScript rendering.
 */
public enum CrawlerMode implements SizeUnit
{
	STANDARD(Messages.translate("configuration.spider.rendering.mode.standard")),
	AJAX(Messages.translate("configuration.spider.rendering.mode.ajax")),
	RENDER(Messages.translate("configuration.spider.rendering.mode.javascript"));

	private final String mUserFacingName;

	//=================================================================================================================================
	// Constructor

	private CrawlerMode(final String name)
	{
		mUserFacingName = name;
	}

	//=================================================================================================================================
	// Public Methods

	@Override
	public final String getLocalizedName()
	{
		return mUserFacingName;
	}

	@Override
	public final String getDevName()
	{
		return name();
	}
}
