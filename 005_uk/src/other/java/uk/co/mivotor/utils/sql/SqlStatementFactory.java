/*
 * Builds SQL statement text with a fluent API, using one mutable object that implements every
 * stage interface. create() returns it typed as the starting stage. Each call appends a keyword
 * token and its arguments, verbatim and unquoted, to the shared parts list, then returns this
 * typed as the next stage, which limits which calls compile in sequence. build() joins all tokens
 * with single spaces, so update("t").set("a = 1").where("id = 2", "b = 3") builds UPDATE t SET a =
 * 1 WHERE id = 2 AND b = 3.
 */
package uk.co.mivotor.utils.sql;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class SqlStatementFactory implements EmptySqlStatement, SqlAlterColumn, SqlAlterTable, SqlBuildable, SqlFrom,
        SqlSelect, SqlSet, SqlUpdateTable
{

    /**
     * Tokens in call order. Nothing ever removes a token, so any call made after build() extends
     * the same statement.
     */
    private final List<String> parts = new ArrayList<>();// NOPMD

    private SqlStatementFactory()
    {
        // Private constructor.
    }

    /**
     * Each call gives a new builder with an empty token list; the private constructor makes this
     * the only way to get one.
     */
    public static EmptySqlStatement create()
    {
        return new SqlStatementFactory();
    }

    @Override
    public SqlAlterTable alterTable(final String tableName)
    {
        parts.add("ALTER TABLE");
        parts.add(tableName);

        return this;
    }

    @Override
    public SqlUpdateTable update(final String tableName)
    {
        parts.add("UPDATE");
        parts.add(tableName);

        return this;
    }

    @Override
    public SqlFrom deleteFrom(final String tableName)
    {
        parts.add("DELETE FROM");
        parts.add(tableName);
        return this;
    }

    @Override
    public String build()
    {
        // parts is not cleared, so repeated calls return the same text until more tokens are
        // added.
        return String.join(" ", parts);
    }

    @Override
    public SqlBuildable addColumn(final String columnName, final String columnDefinition)
    {
        parts.add("ADD COLUMN");
        parts.add(columnName);
        parts.add(columnDefinition);

        return this;
    }

    @Override
    public SqlBuildable deleteColumn(final String columnName)
    {
        parts.add("DROP COLUMN");
        parts.add(columnName);

        return this;
    }

    @Override
    public SqlAlterColumn alterColumn(final String columnName)
    {
        parts.add("ALTER COLUMN");
        parts.add(columnName);

        return this;
    }

    @Override
    public SqlBuildable addConstraint(final String constraintName, final String definition)
    {
        parts.add("ADD CONSTRAINT");
        parts.add(constraintName);
        parts.add(definition);

        return this;
    }

    @Override
    public SqlBuildable renameColumn(final String table, final String column, final String newName)
    {
        parts.add("RENAME COLUMN");
        // Table and column are joined with a dot into one token: renameColumn("t", "c", "d") gives
        // RENAME COLUMN t.c TO d.
        parts.add(table + "." + column);
        parts.add("TO");
        parts.add(newName);

        return this;
    }

    @Override
    public SqlBuildable dropTable(final String tableName)
    {
        parts.add("DROP TABLE");
        parts.add(tableName);

        return this;
    }

    @Override
    public SqlSet set(final String assignment)
    {
        parts.add("SET");
        parts.add(assignment);

        return this;
    }

    @Override
    public SqlBuildable where(final String... conditions) // NOPMD
    {
        parts.add("WHERE");
        // Conditions are ANDed in the order given: where("a = 1", "b = 2") gives WHERE a = 1 AND b
        // = 2. A call with no conditions leaves an empty token after WHERE.
        parts.add(StringUtils.join(conditions, " AND "));

        return this;
    }

    @Override
    public SqlBuildable setDataType(final String dataType)
    {
        parts.add("SET DATA TYPE");
        // Used after alterColumn: alterTable("t").alterColumn("c").setDataType("INT") builds ALTER
        // TABLE t ALTER COLUMN c SET DATA TYPE INT.
        parts.add(dataType);

        return this;
    }

    @Override
    public SqlBuildable setDefault(final String defaultValue)
    {
        parts.add("DEFAULT");
        parts.add(defaultValue);

        return this;
    }

    @Override
    public SqlSelect select(final String expression)
    {
        parts.add("SELECT");
        parts.add(expression);

        return this;
    }

    @Override
    public SqlSelect select(final String... expressions)
    {
        parts.add("SELECT");
        // Expressions become one comma-separated token, so select("a", "b") followed by from("t")
        // builds SELECT a, b FROM t.
        parts.add(StringUtils.join(expressions, ", "));

        return this;
    }

    @Override
    public SqlFrom from(final String tableName)
    {
        parts.add("FROM");
        parts.add(tableName);

        return this;
    }

    @Override
    public SqlBuildable customSql(final String customSql)
    {
        // Added as a single token with no keyword; build() still places one space before it.
        parts.add(customSql);

        return this;
    }

}
