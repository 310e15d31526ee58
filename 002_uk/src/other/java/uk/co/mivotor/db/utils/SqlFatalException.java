package uk.co.mivotor.db.utils;

import java.sql.SQLException;

/**
 * Marker {@link RuntimeException} for when a thrown {@link SQLException} has a {@link Level} of {@link Level#FATAL}
 */
final class SqlFatalException extends RuntimeException {
    /**
     * Thrown only by SqlUtils.handleException at FATAL level, after the first such error has been
     * logged.
     */
    SqlFatalException(final SQLException e) {
        super(e);
    }
}
