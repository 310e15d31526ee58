/*
 * Callback that receives a table name, its position and the total table count.
 */
package uk.co.mivotor.db.utils.sqlite;

@FunctionalInterface
public interface TableStartListener {
    void onTableStart(String tableName, int tableNumber, int tableCount);
}
