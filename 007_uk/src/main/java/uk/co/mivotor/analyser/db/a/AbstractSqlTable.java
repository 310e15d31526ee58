/*
 * Holds one row of column values per path in memory and later writes them all to a SQL table
 * through a single prepared insert statement. Subclasses add rows to rowsByKey, filling them with
 * newRowData and setInitialValues and raising a parent's child count with incrementCount. process
 * then inserts every stored row and reports progress. Column names, placeholders, default values
 * and binding all come from columnsOf, so their orders line up.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.column.NullColumnType;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

public abstract class AbstractSqlTable
  implements RowInserter
{
  private static final Logger logger = LogManager.getLogger(AbstractSqlTable.class);
  protected final ColumnMetaDataList columns;
  protected final Supplier<Connection> connectionSupplier;
  /**
   * Rows keyed by path; a parent's child count only changes while its row is in this map.
   */
  protected final Map<String, TableData> rowsByKey = new HashMap<>();
  private final PreparedStatement insertStatement;
  
  protected AbstractSqlTable(Supplier<Connection> connectionSupplier, String insertSql, ColumnMetaDataList columns)
  {
    this.connectionSupplier = connectionSupplier;
    this.columns = columns;
    // Prepared once here and reused for every row in insertRow.
    this.insertStatement = prepareInsert(insertSql);
  }
  
  @Override
  public final void process(RequestCallback listener)
  {
    logger.debug(() -> "Writing out " + this.rowsByKey.size() + " rows");
    // Progress is reported about every thousandth of the rows
    int interval = this.rowsByKey.size() / 1000;
    int count = 0;
    for (TableData rowData : this.rowsByKey.values()) {
      logger.debug(() -> "Writing row " + rowData);
      insertRow(rowData);
      // With fewer than 1000 rows the interval is 0 and no progress is sent, which also avoids a
      // modulo by zero; with 5000 rows a message goes out after every fifth row.
      if (interval != 0)
      {
        count++;
        if (count % interval == 0) {
          listener.onMessage(new Progress(count, this.rowsByKey.size(), 
          
            Translations.translate("optimizedview.populating_table")));
        }
      }
    }
  }
  
  protected static final List<ColumnMetaData> columnsOf(ColumnMetaDataList columns)
  {
    // Drops the POS field and any column of NullColumnType; the other helpers all use this list,
    // so column order is the same in the SQL and in binding.
    return (List)columns.withoutTableFields(Arrays.asList(UrlSummaryTable.POS)).stream()
      .filter(c -> !(c.getColumnType() instanceof NullColumnType))
      .collect(Collectors.toList());
  }
  
  protected static List<String> columnNames(ColumnMetaDataList columns)
  {
    return (List)columnsOf(columns).stream().map(c -> c.getTableField().getName()).collect(Collectors.toList());
  }
  
  /**
   * Resets the tree fields of a row: the path is its key, the child count starts at 0 and the
   * blank marker takes the given flag.
   */
  protected static void setInitialValues(String key, int level, String path, TableData rowData, boolean flag)
  {
    rowData.put(UrlSummaryTable.PATH.getName(), key);
    rowData.put(UrlSummaryTable.CHILD_COUNT.getName(), Integer.valueOf(0));
    rowData.put(UrlSummaryTable.LEVEL.getName(), Integer.valueOf(level));
    rowData.put(UrlSummaryTable.PARENT_PATH.getName(), path);
    rowData.put(UrlSummaryTable.IS_BLANK.getName(), Boolean.valueOf(flag));
  }
  
  protected final void insertRow(TableData rowData)
  {
    try
    {
      bindRow(rowData);
      insertStatement.execute();
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  protected final void incrementCount(String key)
  {
    TableData rowData = rowsByKey.get(key);
    if (rowData != null)
    {
      // Expects the Integer count written by setInitialValues; a parent key with no stored row is
      // ignored.
      int count = ((Integer)rowData.get(UrlSummaryTable.CHILD_COUNT.getName())).intValue();
      rowData.put(UrlSummaryTable.CHILD_COUNT.getName(), Integer.valueOf(count + 1));
    }
  }
  
  private void bindRow(TableData rowData)
  {
    PreparedStatementVisitor binder = new PreparedStatementVisitor(rowData, insertStatement);
    columnsOf(columns).forEach(cm -> cm.getColumnType().accept(binder));
  }
  
  private PreparedStatement prepareInsert(String table)
  {
    try
    {
      List<String> columnNames = columnNames(columns);
      // The string passed in is used as the target table name; for columns path and level this
      // gives INSERT INTO t (path, level) VALUES(?,?).
      String sql = 
      
        "INSERT INTO " + table + " (" + StringUtils.join(columnNames, ", ") + ") VALUES(" + StringUtils.repeat("?", ",", columnNames.size()) + ")";
      return connectionSupplier.get().prepareStatement(sql);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  protected static TableData newRowData(ColumnMetaDataList columns)
  {
    List<ColumnMetaData> columnMetaData = columnsOf(columns);
    DefaultValueVisitor dataCollector = new DefaultValueVisitor();
    columnMetaData.forEach(c -> c.getColumnType().accept(dataCollector));
    return dataCollector.row;
  }
  
  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
