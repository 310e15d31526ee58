/*
 * Step after naming a column to alter; either choice ends the chain.
 */
package uk.co.mivotor.utils.sql;

import uk.co.mivotor.utils.sqlbuilder.BuildStep;

/**
 * Alter column properties.
 *
 */
public interface SqlAlterColumn {
	BuildStep setDataType(String dataType);

	BuildStep setDefault(String defaultValue);
}
