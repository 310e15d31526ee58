/*
 * Builds SQL text by appending keywords and caller text to one ordered list of parts, which toSql
 * joins with single spaces. Every step returns the same instance, so calls chain and the call
 * order is the text order. Nothing checks that the result is valid SQL. Each implemented interface
 * exposes a subset of the steps.
 */
package uk.co.mivotor.utils.Sql;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class SqlBuilder implements SqlBuilderApi, SetClause, WhereStep, WhereClause, FromClause, ColumnTypeClause, ColumnClause {

    /**
     * Parts are only appended, never removed, so toSql can be called at any point and reflects
     * every step so far.
     */
    private final List<String> parts = new ArrayList<>();

    private SqlBuilder() {

    }

    public static SqlBuilder create() {
        return new SqlBuilder();
    }

    @Override
    public final SqlBuilder alterTable(String table) {
        parts.add("ALTER TABLE");
        parts.add(table);
        return this;
    }

    @Override
    public final SqlBuilder update(String table) {
        parts.add("UPDATE");
        parts.add(table);
        return this;
    }

    @Override
    public final String toSql() {
        // For example, create().update("t").set("a = 1").where("id = 2").toSql() gives "UPDATE t
        // SET a = 1 WHERE id = 2".
        return String.join(" ", parts);
    }

    @Override
    public final SqlBuilder addColumn(String name, String type) {
        parts.add("ADD COLUMN");
        parts.add(name);
        parts.add(type);
        return this;
    }

    @Override
    public final SqlBuilder dropColumn(String column) {
        parts.add("DROP COLUMN");
        parts.add(column);
        return this;
    }

    @Override
    public final SqlBuilder alterColumn(String column) {
        parts.add("ALTER COLUMN");
        parts.add(column);
        return this;
    }

    @Override
    public final SqlBuilder renameColumn(String table, String column, String newName) {
        parts.add("RENAME COLUMN");
        // Qualifies the column with its table, so renameColumn("t", "c", "d") adds "RENAME COLUMN
        // t.c TO d".
        parts.add(table + "." + column);
        parts.add("TO");
        parts.add(newName);
        return this;
    }

    @Override
    public final SqlBuilder dropTable(String table) {
        parts.add("DROP TABLE");
        parts.add(table);
        return this;
    }

    @Override
    public final SqlBuilder set(String whatTo) {
        parts.add("SET");
        parts.add(whatTo);
        return this;
    }

    @Override
    public final SqlBuilder where(final String... expressions) {
        parts.add("WHERE");
        // Expressions are joined with AND, so where("a = 1", "b = 2") adds "a = 1 AND b = 2". With
        // no expressions the joined text is empty and a bare WHERE remains.
        parts.add(StringUtils.join(expressions, " AND "));
        return this;
    }

    @Override
    public final SqlBuilder setDataType(String dataType) {
        parts.add("SET DATA TYPE");
        parts.add(dataType);
        return this;
    }

    @Override
    public final SqlBuilder setDefault(String value) {
        parts.add("DEFAULT");
        parts.add(value);
        return this;
    }

    @Override
    public final SqlBuilder select(String what) {
        parts.add("SELECT");
        parts.add(what);
        return this;
    }

    @Override
    public final SqlBuilder selectColumns(final String... what) {
        parts.add("SELECT");
        // Columns are joined with a comma and a space, so selectColumns("a", "b") adds "SELECT a,
        // b".
        parts.add(StringUtils.join(what, ", "));
        return this;
    }

    @Override
    public final SqlBuilder from(String table) {
        parts.add("FROM");
        parts.add(table);
        return this;
    }

    @Override
    public final SqlBuilder append(String column) {
        // Adds the text as one raw part, separated from its neighbours by a space like every other
        // part.
        parts.add(column);
        return this;
    }

}
