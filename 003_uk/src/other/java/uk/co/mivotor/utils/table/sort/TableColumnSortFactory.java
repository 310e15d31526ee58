package uk.co.mivotor.utils.table.sort;

import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.ui.dialog.columns.FilterableColumn;
import uk.co.mivotor.utils.ui.table.adapter.TableViewAdapter;

/**
 * A standard table column header sort behaviour that is normally used on JavaFX table with table columns 
 * @param <R> Row type
 * @param <C> Column type
 */
public abstract class TableColumnSortFactory<R, 
                                             C extends TableColumn<R, ?>, 
                                             D extends FilterableColumn> 
extends ColumnSortBase<R, C, D, TableColumn.SortType> {
   
   /**
    * Column sort for TableView columns; each column gets a TableColumnSort handler.
    */
   protected TableColumnSortFactory(TableViewAdapter adapter, List orderBy, String defaultFilter) {
      super(adapter, orderBy, defaultFilter);
   }

   @Override
   protected final ColumnSortHandler createSortHandler(TableColumnBase column) {
      // Unchecked cast: the column must be of type C, or a ClassCastException follows later at
      // use.
      return new TableColumnSort(this, (C)column);
      
   }
}
