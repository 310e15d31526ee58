package uk.co.mivotor.utils.Sql;

/**
 * Step that adds a WHERE clause.
 */
public interface WhereClause extends SqlFragment {

    SqlBuilder where(String... expressions);

}
