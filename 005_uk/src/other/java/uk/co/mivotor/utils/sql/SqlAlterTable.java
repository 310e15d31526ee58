/*
 * Stage after ALTER TABLE names a table: each method adds one table change and returns the next
 * step.
 */
package uk.co.mivotor.utils.sql;

public interface SqlAlterTable
{

    SqlBuildable addColumn(String columnName, String columnDefinition);

    SqlBuildable deleteColumn(String columnName);

    SqlAlterColumn alterColumn(String columnName);

    SqlBuildable addConstraint(String constraintName, String definition);
}
