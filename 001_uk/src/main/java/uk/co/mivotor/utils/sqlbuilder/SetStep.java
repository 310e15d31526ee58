/*
 * The step after UPDATE, which appends a SET clause built from assignment strings.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface SetStep {
  SqlBuilder set(String... assignments);
}
