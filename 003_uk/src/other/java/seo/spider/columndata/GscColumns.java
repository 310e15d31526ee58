package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGSCUrlInspectionConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;

/**
 * Utility class for adding Gsc columns to supplied lists and map.
 */
public final class GscColumns
{

	private static final Logger LOGGER = LogManager.getLogger( GscColumns.class );

	private GscColumns()
	{
	}

	/**
	 * Add GSC columns to visible columns.
	 *
	 * @param extraColumnsMap       map of extra columns
	 * @param columns               columns to update
	 * @param seoElementFilterKey filter key the columns are added for, used for logging
	 */
	public static void addGscColumns( Map<String, AbstractColumnData> extraColumnsMap, List<AbstractColumnData> columns, SeoElementFilterKey seoElementFilterKey )
	{
		LOGGER.debug( () -> "Adding GSC columns for seoElementFilterKey: " + seoElementFilterKey );
		// These names must match the column names of the GSC columns, e.g. CtrColumn's "CTR"; the
		// filter key is used only for logging.
		addNamedColumns( Arrays.asList( "Clicks", "Impressions", "CTR", "Position" ), extraColumnsMap, columns );
	}

	/**
	 * Adds any columns relevant to {@link SpiderGSCUrlInspectionConfig}
	 *
	 * @param config           url inspection config
	 * @param extraColumnsMap  map of extra columns
	 * @param columns          columns to update
	 */
	public static void addUrlInspectionColumns( SpiderGSCUrlInspectionConfig config, Map<String, AbstractColumnData> extraColumnsMap, List<AbstractColumnData> columns )
	{
		// With inspection disabled, no columns are added.
		if ( config.isEnabled() )
		{
			// Looks up columns by display name, so every visible inspection field must already
			// exist in the map.
			addNamedColumns(
					UrlInspectionColumn.getTableColumns()
					                .stream()
					                .map( UrlInspectionColumn::getDevName )
					                .toList(),
					extraColumnsMap,
					columns
			);
		}
	}

	private static void addNamedColumns( List<String> columnNames, Map<String, AbstractColumnData> extraColumnsMap, List<AbstractColumnData> columns )
	{
		for ( String name : columnNames )
		{
			// An unregistered name gives null and the visibility check fails; each column must
			// already be in the map.
			AbstractColumnData col = extraColumnsMap.get( name );

			// Already visible columns are skipped, so repeated calls never duplicate entries in
			// the list.
			if ( !col.isVisible() )
			{
				col.setVisible( true );
				columns.add( col );
			}
		}
	}
}
