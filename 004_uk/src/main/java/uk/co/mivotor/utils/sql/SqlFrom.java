/*
 * Step after FROM: build now, or add one WHERE condition first.
 */
package uk.co.mivotor.utils.sql;

import uk.co.mivotor.utils.sqlbuilder.BuildStep;

public interface SqlFrom extends BuildStep {
	BuildStep where(String condition);
}
