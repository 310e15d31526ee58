package uk.co.mivotor.seospider.tables;

/**
 * Defines a table in the db
 */
public interface Table {

    /**
     * Creates the backing table; implementations may skip it if the table already exists.
     */
    void create();
    void close();
}
