/*
 * Clauses that can follow ALTER TABLE; each one appends to the same builder.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface AlterStep {
  SqlBuilder addColumn(String column, String type);

  SqlBuilder dropColumn(String column);

  SqlBuilder alterColumn(String column);
}
