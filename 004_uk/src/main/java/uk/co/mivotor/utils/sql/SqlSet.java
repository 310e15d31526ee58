/*
 * Step after SET: build now, or add one WHERE condition first.
 */
package uk.co.mivotor.utils.sql;

import uk.co.mivotor.utils.sqlbuilder.BuildStep;

public interface SqlSet extends BuildStep {
	BuildStep where(String condition);
}
