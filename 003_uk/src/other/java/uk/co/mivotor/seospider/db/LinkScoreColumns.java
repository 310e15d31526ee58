/*
 * Defines a two-column link score table: the URL key, which reuses the API request column
 * definition, and an INT linkscore.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class LinkScoreColumns {
	public static final Column2 urlColumn = ApiRequestColumns.requestColumn;
	public static final Column2 linkscoreColumn = new Column2("linkscore", "INT", DbInputOutputType.INT);


	public static List<Column2> columns() {
		return Arrays.asList(urlColumn, linkscoreColumn);
	}
}
