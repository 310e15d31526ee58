package uk.co.mivotor.utils.sql;

/**
 * Fluent interface.
 *
 */
public interface SqlAlterTable {
	/**
	 * addColumn ends the chain; alterColumn goes on to pick which property to change.
	 */
	SqlBuildable addColumn(String columnName, String dataType);
	SqlAlterColumn alterColumn(String columnName);
}
