/*
 * Fixed SQL type and constraint fragments; getSql gives the text written after a column name.
 */
package uk.co.mivotor.db.utils.sqlite;

public enum ColumnConstraint {
    TEXT_NOT_NULL("TEXT NOT NULL"),
    INTEGER_NOT_NULL_DEFAULT_ZERO("INTEGER NOT NULL DEFAULT 0");

    private final String sql;

    ColumnConstraint(String sql) {
        this.sql = sql;
    }

    public final String getSql() {
        return this.sql;
    }
}
