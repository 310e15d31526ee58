/*
 * Base class for database backends that fixes the connection and shutdown sequence and leaves the
 * actual work to subclass hooks. The constructor turns off Derby's error log. Opening a connection
 * records the name, calls createConnection, sets the isolation level and logs timing. Shutdown
 * logs timing around shutdownDatabase.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

public abstract class AbstractDatabase implements id1792046545 {

  private static final Logger LOGGER = LogManager.getLogger(AbstractDatabase.class);
  private String databaseName;

  protected AbstractDatabase(String name) {
    databaseName = "";
    LOGGER.debug(() -> "Created database " + name);
    // Sets a JVM-wide system property, so it affects every Derby instance in the process.
    DerbyLog.disable();
  }

  @Override
  public final Connection id1162298492(String name) {
    databaseName = name;
    StopWatch stopWatch = new StopWatch();
    stopWatch.start();
    LOGGER.debug(() -> "Creating Database Connection for '" + databaseName + "' " + getDatabaseType());

    Connection connection = null;
    try {
      connection = createConnection();
      // READ_UNCOMMITTED lets reads see rows that other transactions have not yet committed.
      connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch (SQLException e) {
      // FATAL handling always throws, so the return below is reached only after a successful
      // connection.
      DbUtils.handleSqlException(Level.FATAL, e);
    }

    LOGGER.debug(() -> "Connection created in " + stopWatch.getResult());

    return connection;
  }

  @Override
  public final void id1162298492() {
    StopWatch stopWatch = new StopWatch();
    stopWatch.start();

    LOGGER.debug(() -> "Shutting down Database " + databaseName + " " + getDatabaseType());
    shutdownDatabase();

    LOGGER.debug(() -> "Database shutdown in " + stopWatch.getResult());
  }

  protected abstract Connection createConnection();

  protected abstract void shutdownDatabase();

  protected abstract String getDatabaseType();
}
