/*
 * Opens the usage event store in the product directory. If that throws SQLException, it logs the
 * error and returns a NoOpDatabase whose reason is a translated message naming the SQLite
 * directory, so callers get a UsageDatabase instead of an SQL exception.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.analytics.usage.UsageDatabase;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppDirs;

public final class UsageStoreFactory {
    private static final Logger LOG = LogManager.getLogger(UsageStoreFactory.class);

    private UsageStoreFactory() {}

    public static UsageDatabase create(AppDirs appDirs) {
        try {
            return new EventCountStore(appDirs.getProductDir());
        } catch (SQLException e) {
            LOG.error("Failed to initialise Usage Event store", e);
            String reason = UiStrings.translate("usage.stats.not_configured", appDirs.getSqliteDir());
            return new NoOpDatabase(reason);
        }
    }
}
