/*
 * The step after a SELECT list, which appends the FROM table, with an alias if one is given.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface FromStep {
  SqlBuilder from(String table);
  SqlBuilder fromAs(String table, String alias);
}
