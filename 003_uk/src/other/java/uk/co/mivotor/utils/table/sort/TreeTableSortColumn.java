/*
 * Adapts TreeTableView columns to the shared sort handling: it maps the tree column sort type to
 * the project's SortType and hands the base handler the column's own sort type property.
 */
package uk.co.mivotor.utils.table.sort;

import javafx.beans.property.ObjectProperty;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.utils.utils.SortType;

/**
 * Sort behaviour for TreeTableView columns
 */
final class TreeTableSortColumn extends ColumnSortHandler {

   TreeTableSortColumn(TableSortFactory factory, TreeTableColumn column) {
      super(factory, column);
   }

   @Override
   protected final SortType toSortType(Object internalSortType) {
      // Only ASCENDING and DESCENDING are mapped; any other value falls to the default branch,
      // which throws.
      switch ((TreeTableColumn.SortType)internalSortType) {
      case ASCENDING: return SortType.ASCENDING;
      case DESCENDING: return SortType.DESCENDING;
      default: throw new MatchException(null, null);

      }
   }

   @Override
   protected final ObjectProperty getSortTypeProperty(TableColumnBase column) {
      // Casts to TreeTableColumn, so a column of another kind throws ClassCastException here.
      final TreeTableColumn treeTableColumn = (TreeTableColumn)column;
      return treeTableColumn.sortTypeProperty();
   }
}
