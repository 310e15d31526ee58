/*
 * Lists the table columns used for a single-URL table; its only column is the shared encoded URL
 * column.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.tables.UrlColumns;

public final class SingleUrlColumns {
	public static final TableField urlColumn = UrlColumns.encodedUrlColumn;


	public static List<TableField> columns() {
		return Arrays.asList(urlColumn);
	}
}
