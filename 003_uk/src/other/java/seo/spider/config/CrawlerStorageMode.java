package seo.spider.config;

import uk.co.mivotor.seospider.i.id2140107084;
import uk.co.mivotor.utils.utils.Translatable;

public enum CrawlerStorageMode implements Translatable
{
	/**
	 * The localized name is looked up once, when the enum is initialized.
	 */
	MEMORY (id2140107084.id2140107084 ("crawlerstoragemode.memory")),
	DB (id2140107084.id2140107084 ("crawlerstoragemode.db"));

	/** User facing name which is localized and may change. */
	private final String mUserFacingName;

	private CrawlerStorageMode (String aUserFacingName)
	{
		mUserFacingName = aUserFacingName;
	}

	/** Returns the localized user facing name, this isn't a constant. */
	@Override
	public final String getLocalizedName ()
	{
		return mUserFacingName;
	}

	@Override
	public final String getDevName ()
	{
		return name ();
	}
}
