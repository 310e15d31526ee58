package uk.co.mivotor.utils.Q;

/**
 * Interface for WHERE statements.
 * 
 *
 */
public interface WhereClause extends Statement {

  /**
   * Same contract as WhereStatement.where; SqlBuilder serves both.
   */
  SqlBuilder where(String... predicates);

}
