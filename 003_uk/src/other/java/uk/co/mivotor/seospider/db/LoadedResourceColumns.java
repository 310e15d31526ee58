/*
 * Defines the loaded resource table: the API request column as the URL key, plus a varchar(10000)
 * column for one loaded resource string.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class LoadedResourceColumns {
	public static final Column2 urlColumn = ApiRequestColumns.requestColumn;
	public static final Column2 loadedResourceColumn = new Column2("loaded_resource", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);


	public static List<Column2> allColumns() {
		return Arrays.asList(urlColumn, loadedResourceColumn);
	}
}
