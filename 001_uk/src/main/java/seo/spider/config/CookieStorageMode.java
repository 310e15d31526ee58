/*
 * Lists the three cookie storage policies a crawl can use. Each constant's label is translated
 * once, when the enum is initialised, and returned by getLocalizedName, while getDevName gives the
 * constant's own name, which does not depend on the user's language.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Storage policy for cookies while crawling.
 */
public enum CookieStorageMode implements SizeUnit
{
	PERSISTENT(Messages.translate("configuration.spider.advanced.cookies.persistent")),
	SESSION(Messages.translate("configuration.spider.advanced.cookies.session")),
	NONE(Messages.translate("configuration.spider.advanced.cookies.none"));

	private final String mUserFacingName;

	//=================================================================================================================================
	// Constructor

	private CookieStorageMode(final String name)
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
