package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ColumnMetaDataList;

/**
 * A table that merges rows sharing a key into one row instead of adding a duplicate.
 */
public final class ColumnMergingTable extends id2067973746 {
   private final id1302779386 merger;

   public ColumnMergingTable(Supplier<Connection> supplier, String tableName, ColumnMetaDataList columns, id1302779386 merger) {
      super(supplier, tableName, columns);
      this.merger = merger;
   }

   @Override
   public final int id1162298492(String key, int index, String value, boolean flag, boolean otherFlag, TableData row) {
      int added = 0;
      TableData existing;
      if ((existing = this.id1088776601.get(key)) != null) {
         this.mergeColumn(row, existing);
      } else {
         // The incoming row is copied before it is stored, so later changes to the caller's row do
         // not reach the stored one.
         existing = new TableData(row);
         this.id1162298492(key, index, value, existing, false);
         this.id1088776601.put(key, existing);
         added++;
         this.id1162298492(value);
      }

      return added;
   }

   private void mergeColumn(TableData incoming, TableData existing) {
      // Passes the types of the columns in their order, so the merger can combine each column
      // according to its type.
      List columnTypes = this.id1162298492(this.id).stream().map(ColumnMetaData::id).collect(Collectors.toList());
      this.merger.id1162298492(existing, incoming, columnTypes);
   }
}
