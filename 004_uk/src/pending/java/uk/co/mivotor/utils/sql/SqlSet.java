package uk.co.mivotor.utils.sql;

/**
 * Lets an UPDATE be built with or without a WHERE clause.
 */
public interface SqlSet extends SqlBuildable {
	SqlBuildable where(String condition);
}
