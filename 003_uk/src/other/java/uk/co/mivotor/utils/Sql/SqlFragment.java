/*
 * Renders the built statement text, or appends raw text to it.
 */
package uk.co.mivotor.utils.Sql;

public interface SqlFragment {

    String toSql();

    SqlBuilder append(String column);

}
