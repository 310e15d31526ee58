/*
 * The step after ALTER COLUMN, which appends a SET DATA TYPE clause.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface DataTypeStep {
  SqlBuilder setDataType(String type);
}
