/*
 * Step that adds SET with caller text and returns the builder.
 */
package uk.co.mivotor.utils.Sql;

public interface SetClause {

    SqlBuilder set(String whatTo);
}
