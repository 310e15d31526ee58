/*
 * Keeps one TableData per key string in rowsByKey. The first row seen for a key is stored, and
 * each later row with that key is merged into the stored one column by column through the
 * AggregatorMap.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ColumnMetaDataList;

public final class ColumnMergingTable extends AbstractSqlTable {
   private final AggregatorMap merger;

   public ColumnMergingTable(Supplier<Connection> supplier, String tableName, ColumnMetaDataList columns, AggregatorMap merger) {
      super(supplier, tableName, columns);
      this.merger = merger;
   }

   /**
    * Returns 1 only when the key is new, since a merged row adds no row; only then is the count
    * bumped for value.
    */
   @Override
   public final int insert(String key, int index, String value, boolean flag, boolean otherFlag, TableData row) {
      int added = 0;
      TableData existing;
      if ((existing = this.rowsByKey.get(key)) != null) {
         this.mergeColumn(row, existing);
      } else {
         existing = new TableData(row);
         setInitialValues(key, index, value, existing, false);
         this.rowsByKey.put(key, existing);
         added++;
         this.incrementCount(value);
      }

      return added;
   }

   private void mergeColumn(TableData incoming, TableData existing) {
      // Column types follow the order of this.columns, and the merger receives existing before
      // incoming.
      List columnTypes = columnsOf(this.columns).stream().map(ColumnMetaData::getColumnType).collect(Collectors.toList());
      this.merger.aggregate(existing, incoming, columnTypes);
   }
}
