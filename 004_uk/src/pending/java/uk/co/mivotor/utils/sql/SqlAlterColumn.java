package uk.co.mivotor.utils.sql;

/**
 * Alter column properties.
 *
 */
public interface SqlAlterColumn {
	/**
	 * Either method ends the chain, leaving only build available.
	 */
	SqlBuildable setDataType(String dataType);

	SqlBuildable setDefault(String defaultValue);
}
