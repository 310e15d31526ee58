/*
 * Declares the same where signature as WhereClause and, like it, extends BuildStep.
 */
package uk.co.mivotor.utils.Q;

import uk.co.mivotor.utils.sqlbuilder.BuildStep;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Interface for WHERE statements.
 * 
 *
 */
public interface WhereStatement extends BuildStep {

  SqlBuilder where(String... predicates);

}
