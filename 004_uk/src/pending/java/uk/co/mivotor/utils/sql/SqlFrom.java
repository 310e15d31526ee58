package uk.co.mivotor.utils.sql;

/**
 * Lets a SELECT be built with or without a WHERE clause.
 */
public interface SqlFrom extends SqlBuildable {
	SqlBuildable where(String condition);
}
