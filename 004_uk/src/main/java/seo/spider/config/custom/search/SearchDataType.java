/*
 * Enumerates how a query is matched, pairing each constant with a translated label and the
 * occurrence counter that CustomSearchInfo.countMatches() calls.
 */
package seo.spider.config.custom.search;

import seo.spider.matching.OccurrenceCounter;
import seo.spider.matching.RegexOccurrenceCounter;
import seo.spider.matching.SubstringOccurrenceCounter;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum SearchDataType implements SizeUnit
{
	/**
	 * Each constant holds one counter instance, created once with the enum and shared by every
	 * search of that type.
	 */
	TEXT( Messages.translate( "configuration.custom.search.configure.searchfor.text" ), new SubstringOccurrenceCounter() ),
	REGEX( Messages.translate( "configuration.custom.search.configure.searchfor.regex" ), new RegexOccurrenceCounter() );

	private final String mLocalizedName;
	private final OccurrenceCounter mCustomSearcher;

	SearchDataType( final String pLocalizedName,
	                     final OccurrenceCounter pCustomSearcher )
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

	public final OccurrenceCounter getCustomSearcher()
	{
		return this.mCustomSearcher;
	}

	/**
	 * Returns the constant name rather than the localized label, as getDevName() does.
	 */
	@Override
	public final String toString()
	{
		return name();
	}
}
