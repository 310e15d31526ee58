/*
 * Holds a table's name, columns and key columns and renders them as a create-if-missing statement.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.util.List;
import java.util.stream.Collectors;

public record TableDefinition(String name, List<Column<?>> columns, List<Column<?>> primaryKeyColumns) {
    /**
     * For columns URL (TEXT_NOT_NULL) and HITS (INTEGER_NOT_NULL_DEFAULT_ZERO) with key URL, this
     * gives "CREATE TABLE IF NOT EXISTS T (URL TEXT NOT NULL, HITS INTEGER NOT NULL DEFAULT 0,
     * PRIMARY KEY (URL))".
     */
    public final String toCreateSql() {
        String columnDefs = this.columns.stream()
                .map(c -> c.name() + " " + c.constraint().getSql())
                .collect(Collectors.joining(", "));
        String pkCols = this.primaryKeyColumns.stream().map(Column::name).collect(Collectors.joining(", "));
        return "CREATE TABLE IF NOT EXISTS " + this.name + " (" + columnDefs + ", PRIMARY KEY (" + pkCols + "))";
    }
}
