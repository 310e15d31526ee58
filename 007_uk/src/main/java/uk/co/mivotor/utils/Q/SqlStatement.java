/*
 * Declares the statement-starting steps of the builder: table DDL, insert, update, delete, column
 * rename and the select forms.
 */
package uk.co.mivotor.utils.Q;

public interface SqlStatement {

    // Table modifiers
    SqlQuery alterTable(String table);

    SqlQuery dropTable(String table);

    SqlQuery insertInto(String table, String... columns);

    SqlQuery update(String table);

    SqlQuery deleteFrom(String table);

    // Column actions
    SqlQuery renameColumn(String table, String column, String newName);

    // Selects
    SqlQuery select(String column);

    SqlQuery select(String... columns);

    /**
     * Returns From so a bare select must be followed by a table.
     */
    From select();
}
