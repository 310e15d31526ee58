/*
 * Two calls every table class here implements: create its table and reset.
 */
package uk.co.mivotor.seospider.db;

public interface DbTable {

    void createTable();

    void reset();

}
