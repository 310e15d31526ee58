/*
 * Unchecked wrapper for a fatal SQLException, keeping the SQLException as its cause.
 */
package uk.co.mivotor.db.utils;

import java.sql.SQLException;

final class SqlRuntimeException extends RuntimeException {

  SqlRuntimeException(SQLException e) {
    super(e);
  }
}
