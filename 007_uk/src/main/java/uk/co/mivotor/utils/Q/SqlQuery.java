/*
 * Builds SQL text by appending keywords and caller-supplied fragments to one list and joining them
 * with single spaces when sql() is called. Every builder method mutates that shared list and
 * returns this, so calls chain and the output follows call order exactly, whatever that order is.
 * The many small interfaces expose the same instance under narrower types, so select() hands it
 * back as From and filter() as Orderable. Fragments are inserted verbatim, with no quoting or
 * escaping.
 */
package uk.co.mivotor.utils.Q;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class SqlQuery implements SqlStatement, Orderable, From, ColumnActions, Setter, Filterable,
    Clauses, Values {

    /**
     * Ordered tokens of the statement; each method appends and none removes, so an instance only
     * grows.
     */
    private final List<String> parts = new ArrayList<>();

    /**
     * Private so instances come only from create().
     */
    private SqlQuery() {
    }

    public static SqlQuery create() {
        return new SqlQuery();
    }

    @Override
    public final SqlQuery alterTable(final String table) {
        parts.add("ALTER TABLE");
        parts.add(table);
        return this;
    }

    @Override
    public final SqlQuery insertInto(final String table, final String... columns) {
        parts.add("INSERT INTO");
        parts.add(table);
        // StringUtils.join gives an empty string for an empty array, so no brackets are added,
        // e.g. insertInto("t", "a", "b") yields INSERT INTO t (a, b); with no columns the empty
        // part is still added, so a following values(...) renders as INSERT INTO t  VALUES with a
        // doubled space.
        String columnJoin = StringUtils.join(columns, ", ");
        if (!columnJoin.isEmpty()) {
            columnJoin = "(" + columnJoin + ")";
        }
        parts.add(columnJoin);
        return this;
    }

    @Override
    public final SqlQuery values(final String... values) {
        parts.add("VALUES");
        // Same bracketing rule as insertInto: values("1", "'x'") gives VALUES (1, 'x').
        String valuesJoin = StringUtils.join(values, ", ");
        if (!valuesJoin.isEmpty()) {
            valuesJoin = "(" + valuesJoin + ")";
        }
        parts.add(valuesJoin);
        return this;
    }

    @Override
    public final SqlQuery update(final String table) {
        parts.add("UPDATE");
        parts.add(table);
        return this;
    }

    @Override
    public final SqlQuery deleteFrom(final String table) {
        parts.add("DELETE FROM");
        parts.add(table);
        return this;
    }

    @Override
    public final String sql() {
        return toSql();
    }

    @Override
    public final SqlQuery addColumn(final String column, final String columnType) {
        parts.add("ADD COLUMN");
        parts.add(column);
        parts.add(columnType);
        return this;
    }

    @Override
    public final SqlQuery dropColumn(final String column) {
        parts.add("DROP COLUMN");
        parts.add(column);
        return this;
    }

    @Override
    public final SqlQuery addConstraint(final String column, final String type) {
        parts.add("ADD CONSTRAINT");
        parts.add(column);
        parts.add(type);
        return this;
    }

    @Override
    public final SqlQuery renameColumn(final String table, final String column, final String newName) {
        parts.add("RENAME COLUMN");
        // The column is qualified by the table, so renameColumn("t", "a", "b") emits RENAME COLUMN
        // t.a TO b and the table is not emitted separately.
        parts.add(table + "." + column);
        parts.add("TO");
        parts.add(newName);
        return this;
    }

    @Override
    public final SqlQuery dropTable(final String table) {
        parts.add("DROP TABLE");
        parts.add(table);
        return this;
    }

    @Override
    public final SqlQuery set(final String column) {
        parts.add("SET");
        parts.add(column);
        return this;
    }

    @Override
    public final SqlQuery where(final String... conditions) {
        parts.add("WHERE");
        // Conditions are ANDed: where("a = 1", "b = 2") gives WHERE a = 1 AND b = 2.
        parts.add(StringUtils.join(conditions, " AND "));
        return this;
    }

    @Override
    public final SqlQuery leftJoin(final String table, final String... onConditions) {
        parts.add("LEFT JOIN");
        parts.add(table);
        parts.add("ON");
        // ON conditions are ANDed the same way as in where.
        parts.add(StringUtils.join(onConditions, " AND "));
        return this;
    }

    @Override
    public final SqlQuery orderBy(final List<uk.co.mivotor.utils.sqlbuilder.SortKey> orderings) {
        parts.add("ORDER BY");
        // Each SortKey renders itself through its toSql and keys are comma-separated; an empty
        // list leaves ORDER BY followed by an empty part.
        final String joined = orderings
            .stream()
            .map(uk.co.mivotor.utils.sqlbuilder.SortKey::toSql)
            .collect(Collectors.joining(", "));
        parts.add(joined);
        return this;
    }

    @Override
    public final SqlQuery select(final String column) {
        parts.add("SELECT");
        parts.add(column);
        return this;
    }

    @Override
    public final SqlQuery select(final String... columns) {
        parts.add("SELECT");
        // Columns are comma-separated, e.g. select("a", "b") gives SELECT a, b.
        parts.add(StringUtils.join(columns, ", "));
        return this;
    }

    @Override
    public final From select() {
        // A single literal argument picks the non-varargs overload, adding SELECT *; the return is
        // narrowed to From so the next call is from().
        return select("*");
    }

    @Override
    public final SqlQuery from(final String table) {
        parts.add("FROM");
        parts.add(table);
        return this;
    }

    private String toSql() {
        // Parts are joined with one space each and no terminating semicolon is added.
        return String.join(" ", parts);
    }

    @Override
    public final Orderable filter(final String[] conditions) {
        // Same output as where; the Orderable return type leaves only orderBy or sql available in
        // that view.
        return where(conditions);
    }
}
