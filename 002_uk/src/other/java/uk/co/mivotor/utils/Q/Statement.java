package uk.co.mivotor.utils.Q;

/**
 * Interface for SQL statements.
 * 
 *
 */
public interface Statement {

  /**
   * Builds sql.
   * 
   * @return built SQL
   */
  String build();

  /**
   * Appends SQL text unchanged.
   */
  SqlBuilder raw(String sql);
}
