package uk.co.mivotor.utils.Q;

/**
 * Interface for SQL FROM clause.
 * 
 *
 */
public interface FromClause {

  /**
   * The table name is inserted verbatim.
   */
  SqlBuilder from(String tableName);

}
