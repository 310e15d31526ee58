/*
 * Steps that start a statement, each returning the builder on which later clauses chain.
 */
package uk.co.mivotor.utils.Sql;

public interface SqlBuilderApi {

    SqlBuilder alterTable(String tableName);

    SqlBuilder update(String table);

    SqlBuilder select(String what);

    SqlBuilder selectColumns(String... what);

    SqlBuilder renameColumn(String table, String column, String newName);

    SqlBuilder dropTable(String table);

}
