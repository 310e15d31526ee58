/*
 * The last step of a chain: render the statement, or append raw SQL text before rendering.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface BuildStep {
  String build();

  SqlBuilder raw(String sql);
}
