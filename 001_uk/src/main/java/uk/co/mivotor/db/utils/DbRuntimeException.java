/*
 * Package-private unchecked exception that carries an SQLException as its cause.
 */
package uk.co.mivotor.db.utils;

import java.sql.SQLException;

final class DbRuntimeException extends RuntimeException {
  DbRuntimeException(SQLException e) {
    super(e);
  }
}
