package uk.co.mivotor.db.utils.sqlite;

/**
 * Holds a column together with the start and end values of a range on it.
 */
public record ColumnEntry<T>(Column<T> column, String start, String end) {
}
