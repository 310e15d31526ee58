/*
 * Entry step of a fluent SQL chain that chooses the statement kind.
 */
package uk.co.mivotor.utils.sql;

/**
 * Empty SQL statement.
 *
 */
public interface EmptySqlStatement {
	SqlAlterTable alterTable(String tableName);

	SqlUpdateTable update(String tableName);

	SqlSelect select(String columns);
}
