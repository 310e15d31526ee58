/*
 * Another view of the WHERE step, which also extends BuildStep.
 */
package uk.co.mivotor.utils.Sql;

import uk.co.mivotor.utils.sqlbuilder.BuildStep;

public interface WhereStep extends BuildStep {

    SqlBuilder where(String... expressions);

}
