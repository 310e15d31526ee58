/*
 * Unchecked wrapper holding an SQLException as its cause, thrown by handleSqlException for FATAL.
 */
package uk.co.mivotor.db.utils;

import java.sql.SQLException;

final class SqlRuntimeException extends RuntimeException {
    SqlRuntimeException(final SQLException e) {
        super(e);
    }
}
