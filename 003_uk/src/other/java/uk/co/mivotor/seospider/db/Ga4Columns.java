/*
 * Defines the columns of the GA4 table: a unique ga4_key column, the URL column shared with
 * ApiRequestColumns, then one VARCHAR(4000) string column per default GA4 header. Each header
 * column is named from the header name, lower-cased and passed through
 * SqlHelper.sanitiseIdentifier.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class Ga4Columns {

  public static final Column2 ga4KeyColumn = new Column2("ga4_key", "VARCHAR(10000) UNIQUE", DbInputOutputType.STRING);

  public static final Column2 sharedKeyColumn = ApiRequestColumns.urlColumn;

  public static List<Column2> getColumns() {
    List<Column2> columns2;
    (columns2 = new ArrayList<>()).add(ga4KeyColumn);
    columns2.add(sharedKeyColumn);
    columns2.addAll(DefaultColumnHeaders.buildHeaders().getHeaders()
        .stream().map(Ga4Columns::headerColumn).toList());
    // The list is read-only; getMutableColumns returns a fresh copy for callers that need to add
    // or remove columns.
    return Collections.unmodifiableList(columns2);
  }

  public static List<Column2> getMutableColumns() {
    return new ArrayList<>(getColumns());
  }

  public static String toColumnName(GA4ColumnHeader header) {
    return SqlHelper.sanitiseIdentifier(header.getName().toLowerCase());
  }

  public static Column2 headerColumn(GA4ColumnHeader header) {
    String columnName;
    return new Column2(columnName = toColumnName(header), ColumnTypes.varchar(4000), DbInputOutputType.STRING);
  }
  
}
