/*
 * Declares builder steps that add or drop a column or add a constraint.
 */
package uk.co.mivotor.utils.Q;

public interface ColumnActions {
    SqlQuery addColumn(String column, String columnType);

    SqlQuery dropColumn(String column);

    SqlQuery addConstraint(String column, String type);
}
