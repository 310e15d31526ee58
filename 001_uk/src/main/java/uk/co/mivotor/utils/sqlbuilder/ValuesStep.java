/*
 * The step after INSERT INTO, which appends a VALUES row of "?" placeholders.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface ValuesStep {
  ConflictStep values(int count);
}
