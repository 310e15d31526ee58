package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;

/**
 * A row cache implementation, supporting a single indexed column.
 *
 * <p>The index column must be a {@code String}.
 *
 */
public final class RowCache extends AbstractSqlTable {

  /** Used to look up existing rows in the lookup table. */
  private final PreparedStatement lookupStatement;

  private final ColumnMetaDataList columns;    

  public RowCache(
      Supplier<Connection> connectionSupplier,
      String lookupTable,
      String tableName,
      ColumnMetaDataList columns,
      ColumnMetaDataList allColumns) {
    super(connectionSupplier, tableName, allColumns);
    
    this.columns= columns;
    this.lookupStatement = prepareLookup(lookupTable);
  }

  /** Updates the row cache for the given row of data. */
  @Override
  public final int insert(
      String indexColumnValue,
      int indexColumnType,
      String caseInsensitiveStr,
      boolean isInfluence,
      boolean match,
      TableData newRow)
      throws SQLException {

    int count = 0;

    // Rows already cached are skipped entirely and count as zero. Only a cache miss writes a row
    // and returns 1.
    final TableData existingRow = rowsByKey.get(indexColumnValue);
    if (existingRow == null) {
      boolean isNew = false;
      TableData row;
      // Read the existing row.
      if (isInfluence) {
        // Influence only, just use the new row as-is.
        row = new TableData(newRow);
      } else {
        // Is this a new row?
        row = lookup(indexColumnValue);
        // When the lookup finds nothing, a blank row is built from the result columns and marked
        // as new for write.
        if (row == null) {
          // This is the first time we've seen this row, so it is created from the blank value.
          row = newRowData(columns);
          isNew = true;
        }
      }

      // Write the row.
      setInitialValues(
          indexColumnValue,
          indexColumnType,
          caseInsensitiveStr,
          row,
          isNew);

      // Only matched rows stay in the cache; unmatched ones are flushed at once, so a later call
      // with the same key will look it up again.
      if (match) {
        // Cache the row for reuse.
        rowsByKey.put(indexColumnValue, row);
      } else {
        // Not cached, so flush the row straight away.
        insertRow(row);
      }

      ++count;

      // Post write notification
      incrementCount(caseInsensitiveStr);
    }

    return count;
  }

  /**
   * Looks up the named row in the lookup table.
   *
   * @param encodedUrl The URL to lookup
   * @return The row or, lacking such a row, null.
   */
  @Nullable
  private TableData lookup(String encodedUrl) throws SQLException {
    TableData row = null;

    // The single shared prepared statement is reused by rebinding parameter 1, so lookups must not
    // run concurrently.
    lookupStatement.setString(1, encodedUrl);
    try (ResultSet rs = lookupStatement.executeQuery()) {
      // Only the first matching row is read.
      if (rs.next()) {
        // The value exists in the table, read it.
        row = TableData.fromResultSet(rs, columns);
      }
    }

    return row;
  }

  @SneakyThrows
  private PreparedStatement prepareLookup(String lookupTable) {
    // Construct the lookup query, selecting only the result columns.
    List<String> columnList = columnNames(columns);
    // Only the result columns are selected, filtered on the URL column equal to the single bound
    // parameter.
    String sql =
        uk.co.mivotor.utils.Q.SqlQuery
            .create()
            .select(columnList.toArray(new String[0]))
            .from(lookupTable)
            .where(
                new String[] {
                  uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL.getName() + " = ?"
                })
            .sql();

    // Create a prepared statement which will be used later to perform the lookups.
    return connectionSupplier
        .get()
        .prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
  }
}
