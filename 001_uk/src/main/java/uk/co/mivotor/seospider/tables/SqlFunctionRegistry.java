/*
 * Registers the sqlUrlHost SQL function, backed by UrlSqlFunction, on a SQLite connection so that
 * queries can call it.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import lombok.SneakyThrows;
import org.sqlite.Function;
import org.sqlite.SQLiteConnection;

/** Registers custom SQL functions on connections. */
public final class SqlFunctionRegistry {
  /** Register the sqlUrlHost function. */
  @SneakyThrows
  public static void registerUrlHostFunction(Connection connection) {
    // A wrapped connection is unwrapped to the SQLite connection that Function.create needs; any
    // other connection is used as it is.
    Connection rawConnection = connection.isWrapperFor(SQLiteConnection.class)
        ? connection.unwrap(SQLiteConnection.class) : connection;
    Function.create(rawConnection, "sqlUrlHost", new UrlSqlFunction());
  }

}
