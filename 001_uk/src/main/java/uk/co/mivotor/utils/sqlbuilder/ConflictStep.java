/*
 * An optional ON CONFLICT clause after VALUES, or a direct build.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface ConflictStep extends BuildStep {
	SqlBuilder onConflictDoUpdate(String target, String... assignments);
	SqlBuilder onConflictDoNothing(String target);
}
