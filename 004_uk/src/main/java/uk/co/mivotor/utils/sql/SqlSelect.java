package uk.co.mivotor.utils.sql;

/**
 * Fluent select statement.
 *
 */
public interface SqlSelect {
	/**
	 * Table names are inserted verbatim.
	 */
	SqlFrom from(String tableName);
}
