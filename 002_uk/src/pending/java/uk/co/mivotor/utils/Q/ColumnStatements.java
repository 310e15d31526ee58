package uk.co.mivotor.utils.Q;

/**
 * Interface for SQL column statements.
 * 
 *
 */
public interface ColumnStatements {

  /**
   * Column name and type are inserted verbatim.
   */
  SqlBuilder addColumn(String columnName, String columnType);

  SqlBuilder dropColumn(String columnName);

  SqlBuilder alterColumn(String columnName);
}
