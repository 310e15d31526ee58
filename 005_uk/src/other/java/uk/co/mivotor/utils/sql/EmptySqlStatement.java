/*
 * Starting stage of the fluent SQL builder: each method opens one kind of statement and returns
 * the next allowed stage.
 */
package uk.co.mivotor.utils.sql;

public interface EmptySqlStatement
{

    SqlAlterTable alterTable(String tableName);

    SqlUpdateTable update(String tableName);

    SqlFrom deleteFrom(String tableName);

    SqlSelect select(String expression);

    SqlSelect select(String... expressions);

    SqlBuildable renameColumn(String table, String column, String newName);

    SqlBuildable dropTable(String tableName);
}
