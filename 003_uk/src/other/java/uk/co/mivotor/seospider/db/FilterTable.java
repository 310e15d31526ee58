/*
 * Contract for filter tables: create the table, then close when done.
 */
package uk.co.mivotor.seospider.db;

public interface FilterTable {

    void createTable();

    void close();

}
