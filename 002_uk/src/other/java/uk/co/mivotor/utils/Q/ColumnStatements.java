/*
 * Column-level steps for altering a table; each returns a SqlBuilder so further steps can be
 * chained after it.
 */
package uk.co.mivotor.utils.Q;

import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Interface for SQL column statements.
 * 
 *
 */
public interface ColumnStatements {

  SqlBuilder addColumn(String columnName, String columnType);

  SqlBuilder dropColumn(String columnName);

  SqlBuilder alterColumn(String columnName);
}
