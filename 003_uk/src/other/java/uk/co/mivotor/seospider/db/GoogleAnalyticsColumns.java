/*
 * Builds the column list for the analytics table. It has a unique key column, the URL column
 * shared with the API request columns, and one VARCHAR(4000) string column for each header in the
 * registry. Metric column names are the lower-cased header names passed through the SQL identifier
 * sanitiser. The registry is read on each call, so the list follows its current headers.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.columns.ColumnHeaderRegistry;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlHelper;

/** Column definitions. */
public final class GoogleAnalyticsColumns {
  public static final Column2 keyColumn = new Column2(
      "ga_key", "VARCHAR(10000) UNIQUE", DbInputOutputType.STRING);

  public static final Column2 urlColumn = ApiRequestColumns.urlColumn;

  public static List<Column2> allColumns() {
    final List<Column2> result = new ArrayList<>();
    result.add(keyColumn);
    result.add(urlColumn);
    final List<Column2> metricColumns = ColumnHeaderRegistry.getInstance().getHeaders().stream()
        .map(GoogleAnalyticsColumns::columnFor)
        .collect(Collectors.toList());
    result.addAll(metricColumns);
    // The returned list is unmodifiable; copyAllColumns returns a mutable copy for callers that
    // need to add columns.
    return Collections.unmodifiableList(result);
  }

  public static List<Column2> copyAllColumns() {
    final List<Column2> result = new ArrayList<>();
    result.addAll(allColumns());
    return result;
  }

  public static String columnName(GAColumnHeader header) {
    // toLowerCase without a locale argument uses the default locale before sanitising.
    return SqlHelper.sanitiseIdentifier(header.getName().toLowerCase());
  }

  public static Column2 columnFor(GAColumnHeader header) {
    final String name = columnName(header);
    return new Column2(name, ColumnTypes2.varchar(4_000), DbInputOutputType.STRING);
  }
}
