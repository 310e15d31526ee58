/*
 * Step after UPDATE, where a SET assignment is the only way on.
 */
package uk.co.mivotor.utils.sql;

public interface SqlUpdateTable {
	SqlSet set(String assignment);
}
