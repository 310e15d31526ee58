/*
 * Appends GROUP BY, or skips it and goes on to ORDER BY or build.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface GroupByStep extends OrderByStep {
	SqlBuilder groupBy(String... columns);
}
