/*
 * Iterates over table column data for rows of type R and finds one column by its name.
 */
package uk.co.mivotor.ui.javafx;

public interface ColumnLookup<R> extends Iterable<TableColumnData<R, ?>> {

  TableColumnData<R, ?> findByName(String name);

}
