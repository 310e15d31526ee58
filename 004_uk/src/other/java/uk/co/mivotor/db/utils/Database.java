package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.SQLException;

public interface Database {
    /**
     * @param dbInitialiser the initialiser to create the database tables, used when creating a new database
     */
    void initialise(DBInitialiser dbInitialiser) throws SQLException;

    /**
     * This must be closed by the caller, preferably in a try-with-resources.
     *
     * @param id a context to tie sql logs to so interleaved log messages can be untangled
     */
    Connection createConnection(String id);

    /**
     * Shuts down the database; connections obtained earlier are not usable afterwards.
     */
    void shutdown();

    /**
     * @return how much space is available in bytes
     */
    long getUseableSpace();
}
