package uk.co.mivotor.db.utils.sqlite;

public record ColumnDefinition(String name, ColumnConstraint constraint) {
}
