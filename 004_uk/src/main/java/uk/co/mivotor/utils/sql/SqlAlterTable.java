/*
 * Step after ALTER TABLE: add a column and finish, or pick one to alter.
 */
package uk.co.mivotor.utils.sql;

import uk.co.mivotor.utils.sqlbuilder.BuildStep;

/**
 * Fluent interface.
 *
 */
public interface SqlAlterTable {
	BuildStep addColumn(String columnName, String dataType);
	SqlAlterColumn alterColumn(String columnName);
}
