package uk.co.mivotor.db.utils.sqlite;

/**
 * Holds a column together with a name and a string value.
 */
public record ColumnEntry(ColumnDefinition column, String name, String value) {
}
