/*
 * Steps that start a statement by naming a table or columns; each returns a SqlBuilder so further
 * steps can be chained.
 */
package uk.co.mivotor.utils.Q;

import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Interface for SQL table statements.
 * 
 *
 */
public interface TableStatements {

  SqlBuilder alterTable(String tableName);

  SqlBuilder update(String tableName);

  SqlBuilder select(String columnName);

  SqlBuilder select(String... columnNames);

  SqlBuilder dropTable(String tableName);

}
