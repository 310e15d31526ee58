package uk.co.mivotor.utils.Q;

import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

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
