package seo.spider.config.custom.search;

import uk.co.mivotor.seospider.aa.id1595569444;
import uk.co.mivotor.seospider.data.id1394126125;
import uk.co.mivotor.utils.utils.id1223616116;

/**
 * Each mode turns a page's stored value for a search into the value shown for it.
 */
public enum SearchMode implements id1223616116
{
	/**
	 * Reads the stored count, using 0 when the page has no entry under pMatches.
	 */
	CONTAINS( id1595569444.id1595569444( "configuration.custom.search.mode.contains" ),
	          ( p, c, pMatches ) -> p.id51303887().getOrDefault( pMatches, 0 ),
			  Integer.class ),

	DOES_NOT_CONTAIN( id1595569444.id1595569444( "configuration.custom.search.mode.notcontains" ),
	                  ( p, c, pMatches ) -> {
		                  String result = null;
						  // Null when the search does not apply to the page, so such pages show no
						  // answer. Relies on search() storing 1 only when nothing matched.
						  if ( c.appliesTo( p ) )
						  {
							  result = p.id51303887().getOrDefault( pMatches, 0 ) == 1
									  ? id1595569444.id1595569444( "configuration.custom.search.mode.notcontains" )
									  : SearchMode.CONTAINS.getLocalizedName();
						  }
		                  return result;
	                  },
					  Boolean.class );

	private final String mLocalizedName;
	private final id mDataGetter;
	private final Class<?> mType;

	SearchMode( final String pLocalizedName,
	            final id pDataGetter,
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

	public final Object getValue( final id1394126125 pPage,
	                              final CustomSearchInfo pCustomSearch,
	                              final int pMatches )
	{
		return this.mDataGetter.apply( pPage, pCustomSearch, pMatches );
	}
}
