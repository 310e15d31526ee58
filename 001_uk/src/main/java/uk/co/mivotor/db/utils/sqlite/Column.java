package uk.co.mivotor.db.utils.sqlite;

/**
 * T types the column at compile time only; no component holds a T.
 */
public record Column<T>(String name, ColumnConstraint constraint) {
}
