/*
 * Registers a SQLite function named sqlPatternMatch, backed by PredicateFunction, and holds a
 * per-thread predicate that setPredicate stores and clearPredicate removes.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.function.Predicate;

import org.sqlite.Function;
import org.sqlite.SQLiteConnection;

public final class PatternMatchRegistry {

  static final ThreadLocal<Predicate<String>> patternPredicate = new ThreadLocal<>();

  static void registerFunction(Connection connection) throws SQLException {
    // Function.create needs the SQLite connection, so a wrapping connection is unwrapped first.
    if (connection.isWrapperFor(SQLiteConnection.class)) {
      connection = connection.unwrap(SQLiteConnection.class);
    }
    Function.create(connection, "sqlPatternMatch", new PredicateFunction());
  }

  static void setPredicate(final Predicate<String> predicate) {
    patternPredicate.set(predicate);
  }

  static void clearPredicate(){
    patternPredicate.remove();
  }


}
