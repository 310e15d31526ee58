/*
 * Declares the WHERE step and extends BuildStep, so this interface carries both members.
 */
package uk.co.mivotor.utils.Q;

import uk.co.mivotor.utils.sqlbuilder.BuildStep;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Interface for WHERE statements.
 * 
 *
 */
public interface WhereClause extends BuildStep {

  SqlBuilder where(String... predicates);

}
