/*
 * Steps that set a column's data type or default, each returning the builder for chaining.
 */
package uk.co.mivotor.utils.Sql;

public interface ColumnTypeClause {

    SqlBuilder setDataType(String dataType);

    SqlBuilder setDefault(String value);

}
