/*
 * Step that names the source table with FROM and returns the builder.
 */
package uk.co.mivotor.utils.Sql;

public interface FromClause {

    SqlBuilder from(String table);

}
