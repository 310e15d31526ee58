package uk.co.mivotor.utils.Q;

/**
 * Interface for WHERE statements.
 * 
 *
 */
public interface WhereStatement extends Statement {

  /**
   * Predicates passed to where are joined with AND.
   */
  SqlBuilder where(String... predicates);

}
