/*
 * Column steps for changing a table, each returning the builder so calls can chain.
 */
package uk.co.mivotor.utils.Sql;

public interface ColumnClause {

    SqlBuilder addColumn(String name, String type);

    SqlBuilder dropColumn(String column);

    SqlBuilder alterColumn(String column);

}
