package uk.co.mivotor.utils.Q;

import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Interface for SET statement.
 * 
 *
 */
public interface SetOperation {

  /**
   * Takes the assignments as one string, for example from Assignments.toString().
   */
  SqlBuilder set(String assignments);

}
