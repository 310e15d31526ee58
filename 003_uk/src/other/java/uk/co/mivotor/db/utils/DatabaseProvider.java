/*
 * Contract for a database back end that hands out JDBC connections and reports free storage.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;

public interface DatabaseProvider {
    Connection connect(String name);
    void shutdown();
    long getAvailableSpace();
}
