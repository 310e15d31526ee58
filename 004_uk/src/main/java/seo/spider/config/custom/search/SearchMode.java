/*
 * Enumerates search modes and turns the count stored on a page for a search into the value shown
 * for it. Each constant carries a translated label, a DataGetter lambda that extract() delegates
 * to, and a Class object.
 */
package seo.spider.config.custom.search;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum SearchMode implements SizeUnit
{
	/**
	 * Shows the number stored under pMatches in the page's getHeadingCounts() map, or 0 when
	 * nothing is stored.
	 */
	CONTAINS( Messages.translate( "configuration.custom.search.mode.contains" ),
	          ( p, c, pMatches ) -> p.getHeadingCounts().getOrDefault( pMatches, 0 ),
			  Integer.class ),

	DOES_NOT_CONTAIN( Messages.translate( "configuration.custom.search.mode.notcontains" ),
	                  ( p, c, pMatches ) -> {
		                  String result = null;
						  // Null when the search does not apply to the page, so such pages show no
						  // answer. Relies on countMatches() storing 1 only when nothing matched.
						  if ( c.matches( p ) )
						  {
							  // A stored 1 shows the does-not-contain label. Any other value,
							  // including a missing entry read as 0, shows CONTAINS's label.
							  result = p.getHeadingCounts().getOrDefault( pMatches, 0 ) == 1
									  ? Messages.translate( "configuration.custom.search.mode.notcontains" )
									  : SearchMode.CONTAINS.getLocalizedName();
						  }
		                  return result;
	                  },
					  Boolean.class );

	private final String mLocalizedName;
	private final DataGetter mDataGetter;
	private final Class<?> mType;

	SearchMode( final String pLocalizedName,
	            final DataGetter pDataGetter,
	            final Class<?> pType )
	{
		this.mLocalizedName = pLocalizedName;
		this.mDataGetter = pDataGetter;
		this.mType = pType;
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

	/**
	 * pMatches is the lookup key that both getters pass to getHeadingCounts().
	 */
	public final Object extract( final AbstractLink pPage,
	                              final CustomSearchInfo pCustomSearch,
	                              final int pMatches )
	{
		return this.mDataGetter.apply( pPage, pCustomSearch, pMatches );
	}

	/**
	 * Reads the value shown for one search from a page.
	 */
	@FunctionalInterface
	interface DataGetter
	{
		Object apply( AbstractLink pPage, CustomSearchInfo pCustomSearch, int pMatches );
	}
}
