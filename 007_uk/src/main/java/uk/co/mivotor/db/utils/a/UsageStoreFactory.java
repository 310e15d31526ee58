package uk.co.mivotor.db.utils.a;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.a.a.UsageDatabase;
import uk.co.mivotor.utils.utils.AppDirs;

/** Creates the appropriate {@link UsageDatabase} implementation. */
public final class UsageStoreFactory {

  private static final Logger LOGGER = LogManager.getLogger(UsageStoreFactory.class);

  private UsageStoreFactory() {}

  /**
   * Returns a {@link SqliteUsageStore}, or a {@link NotConfiguredUsageStore} if the store failed
   * to initialise.
   */
  public static UsageDatabase create(AppDirs config) {
    try {
      // Table creation in the constructor throws SQLException, which is what triggers the fallback
      // below.
      return new SqliteUsageStore(config.getProductDir());
    } catch (SQLException e) {
      LOGGER.error("Failed to initialise Usage Event store", e);
      String reason =
          uk.co.mivotor.utils.x.Messages.getString(
              "usage.stats.not_configured", config.getSqliteDir());
      return new NotConfiguredUsageStore(reason);
    }
  }
}
