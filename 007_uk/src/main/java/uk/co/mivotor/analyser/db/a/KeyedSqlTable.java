/*
 * Keeps a path-keyed table that, for a path not yet seen, first looks for an existing row in the
 * database and otherwise starts from a fresh default row. insert returns 1 when it adds a key and
 * 0 for a repeat. Each addition raises the parent path's child count.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

public final class KeyedSqlTable
  extends AbstractSqlTable
{
  private final PreparedStatement selectStatement;
  
  public KeyedSqlTable(Supplier<Connection> connectionSupplier, String selectSql, String insertSql, ColumnMetaDataList columns)
  {
    super(connectionSupplier, insertSql, columns);
    this.selectStatement = prepareSelect(selectSql);
  }
  
  @Override
  public final int insert(String key, int level, String path, boolean filtered, boolean checkDatabase, TableData rowData)
    throws SQLException
  {
    int insertCount = 0;
    TableData storedRow = this.rowsByKey.get(key);
    if (storedRow == null)
    {
      // A stored row is reused so its values carry over; only the tree fields are reset below.
      storedRow = findRow(key);
      if (storedRow == null) {
        storedRow = newRowData(this.columns);
      }
      // readFlag runs before setInitialValues, so the row's existing blank marker is kept rather
      // than replaced.
      setInitialValues(key, level, path, storedRow, readFlag(storedRow));
      this.rowsByKey.put(key, storedRow);
      insertCount++;
      incrementCount(path);
    }
    return insertCount;
  }
  
  @Nullable
  private TableData findRow(String key)
    throws SQLException
  {
    TableData rowData = null;
    // The statement is shared, so the key is rebound on each lookup; only the first matching row
    // is read.
    this.selectStatement.setString(1, key);
    try (ResultSet selectResults = this.selectStatement.executeQuery())
    {
      if (selectResults.next()) {
        rowData = TableData.fromResultSet(selectResults, this.columns);
      }
    }
    return rowData;
  }
  
  private PreparedStatement prepareSelect(String table)
  {
    try
    {
      List<String> columnNames = columnNames(this.columns);
      String sql = uk.co.mivotor.utils.Q.SqlQuery.create()
      
        .select(columnNames.toArray(new String[columnNames.size()])).from(table)
        .where(new String[] { UrlSummaryTable.PATH.getName() + " = ?" })
        .sql();
      return this.connectionSupplier.get().prepareStatement(sql, 1005, 1008);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  private static boolean readFlag(TableData rowData)
  {
    // Fails if the column does not hold a Boolean.
    return ((Boolean)rowData.get(UrlSummaryTable.IS_BLANK.getName())).booleanValue();
  }
  
  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
