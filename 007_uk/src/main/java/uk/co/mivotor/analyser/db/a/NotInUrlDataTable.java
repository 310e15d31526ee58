/*
 * Defines an InsertSelectTab named "Not In URL Data" that uses the URL data tab's default sort.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.config.UrlDataTabConfig;

public final class NotInUrlDataTable extends InsertSelectTab
{
	public NotInUrlDataTable(final Supplier<Connection> connectionSupplier, final uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest overviewData, final AbstractView config, final ColumnMetaDataList metaDataList, final String examplePage, final String tabLabel, final String id) {
		// Every constructor argument passes through unchanged; only the name and the default sort
		// are fixed here.
		super("Not In URL Data", connectionSupplier, overviewData, config, metaDataList, examplePage, tabLabel, id, UrlDataTabConfig.DEFAULT_SORT);
	}
}
