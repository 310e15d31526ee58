package seo.spider.config.custom.search;

import seo.spider.g.id;
import seo.spider.g.id1302500759;
import seo.spider.g.id523839099;

import uk.co.mivotor.seospider.aa.id1595569444;
import uk.co.mivotor.utils.utils.id1223616116;

/**
 * Each constant holds one searcher instance, which every search of that type shares.
 */
public enum SearchDataType implements id1223616116
{
	TEXT( id1595569444.id1595569444( "configuration.custom.search.configure.searchfor.text" ), new id1302500759() ),
	REGEX( id1595569444.id1595569444( "configuration.custom.search.configure.searchfor.regex" ), new id523839099() );

	private final String mLocalizedName;
	private final id mCustomSearcher;

	SearchDataType( final String pLocalizedName,
	                     final id pCustomSearcher )
	{
		this.mLocalizedName = pLocalizedName;
		this.mCustomSearcher = pCustomSearcher;
	}

	@Override
	public final String getLocalizedName()
	{
		return this.mLocalizedName;
	}

	@Override
	public final String getDevName()
	{
		return name();
	}

	public final id getCustomSearcher()
	{
		return this.mCustomSearcher;
	}

	/**
	 * Returns the constant name rather than the localized one, so the text does not depend on the
	 * language.
	 */
	@Override
	public final String toString()
	{
		return name();
	}
}
