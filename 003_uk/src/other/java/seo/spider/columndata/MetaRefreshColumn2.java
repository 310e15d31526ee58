/*
 * Records how many meta refresh columns a crawl used, so refresh columns 2 and up are shown again
 * when the crawl is reopened. On write it stores one int: the count of MetaRefreshColumn instances
 * in the column map. On read that int drives the shared addColumns loop. For live rows, the row's
 * own number of meta refreshes drives the same loop.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Column manager ensures {@link MetaRefreshColumn} are displayed as enabled.
 */
public final class MetaRefreshColumn2 extends AbstractPersistentColumn
{

	public MetaRefreshColumn2( CrawlContext results, String viewName, String crawlName )
	{
		// The data file is named "MetaRefreshDisplayManager_" + viewName + "_" + crawlName.
		super( results, "MetaRefreshDisplayManager", viewName, crawlName );
	}

	@Override
	public void addColumns( final AbstractLink seoDatum, final Map<String, AbstractColumnData> extraColumnsMap, final List<AbstractColumnData> columns )
	{
		addColumns( extraColumnsMap, columns, seoDatum.getMetaRefreshes().size() );
	}

	@Override
	public void writeExtraColumns( ObjectOutputStream out, Map<String, AbstractColumnData> extraColumnsMap ) throws IOException
	{
		int lastMetaRefreshIndex = ColumnCounter.countInstances( extraColumnsMap, MetaRefreshColumn.class );
		out.writeInt( lastMetaRefreshIndex );
	}

	@Override
	public void readExtraColumns( ObjectInputStream in, Map<String, AbstractColumnData> extraColumnsMap, List<AbstractColumnData> columns, DiffType ts ) throws IOException
	{
		// Reads back the single int that writeExtraColumns stored.
		int lastMetaRefreshIndex = in.readInt();
		addColumns( extraColumnsMap, columns, lastMetaRefreshIndex );
	}

	private static void addColumns( Map<String, AbstractColumnData> extraColumnsMap, List<AbstractColumnData> columns, int lastMetaRefreshIndex )
	{
		// refresh 1 is included by default, so only look for dynamically added 2, 3, 4 etc
		for ( int i = 2; i < (lastMetaRefreshIndex + 1); i++ )
		{
			// A count of 3 checks the labels for refreshes 2 and 3, while 0 or 1 runs no
			// iterations. Each label in range must be present in the map, because the result is
			// used directly.
			AbstractColumnData col = extraColumnsMap.get( MetaRefreshColumn.refreshLabel( i ) );

			// Only hidden columns are made visible and appended, so repeated calls never add a
			// column twice.
			if ( !col.isVisible() )
			{
				col.setVisible( true );
				columns.add( col );
			}
		}
	}
}
