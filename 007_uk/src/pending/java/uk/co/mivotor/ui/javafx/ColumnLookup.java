package uk.co.mivotor.ui.javafx;

/**
 * Columns can be iterated and also looked up by name.
 */
public interface ColumnLookup<R> extends Iterable<Column<R, ?>> {

  Column<R, ?> findByName(String name);

}
