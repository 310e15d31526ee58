/*
 * Holds one row as values keyed by database field name. The values are loaded from the current
 * result set row by visiting each column type.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;

public final class TableData {
  private final Map<String, Object> values = new HashMap<String, Object>();

  public TableData(TableData data) {
    // Copies the map entries; the value objects themselves are shared.
    this.values.putAll(data.values);
  }

  public TableData() {

  }

  public static TableData fromResultSet(ResultSet rs, ColumnMetaDataList list){
    // Skips only POS, while fromResultSetWithAgents also skips the default database columns.
    return load(rs, Arrays.asList(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS), list);
  }

  public static TableData fromResultSetWithAgents(ResultSet rs, ColumnMetaDataList list) {
    List<uk.co.mivotor.db.utils.TableField> tables = new ArrayList<>();
    tables.addAll(uk.co.mivotor.analyser.column.DefaultColumns.databaseColumns());
    tables.add(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS);
    return load(rs, tables, list);
  }

  public final void put(String key, Object value) {
    values.put(key, value);
  }

  public final Object get(String key) {
    // Returns null both for a missing key and for a stored null.
    return values.get(key);
  }

  @Override
  public final String toString() {
    return "TableData [mData=" + values + "]";
  }

  private static TableData load(ResultSet rs, List<uk.co.mivotor.db.utils.TableField> tables, ColumnMetaDataList allCols) {
    // Only the current row is read, since load never advances the result set.
    ResultSetVisitor sqlVisitor = new ResultSetVisitor(rs);
    // Every column except the given ones is read from the current result set row.
    allCols.withoutTableFields(tables).forEach(data -> data.getColumnType()
            .accept(sqlVisitor));
    return sqlVisitor.getRow();
  }
}
