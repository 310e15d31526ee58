package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;

/**
 * The one column is shared with ApiRequestColumns.urlColumn.
 */
public final class SingleUrlColumns {
	public static final Column2 urlColumn = ApiRequestColumns.urlColumn;


	public static List<Column2> columns() {
		return Arrays.asList(urlColumn);
	}
}
