/*
 * Resets the bot verification status of every log_file_line row to the UNKNOWN code with one
 * UPDATE, times the work, then saves the project. The connection passed in is closed by clear
 * whether or not the update succeeds, so each instance serves one clear call. Cancelling calls
 * project.open() and then cancels BotVerificationTableFunction.
 */
package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.tables.LogColumn;
import uk.co.mivotor.analyser.project.ProjectDelegate;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.utils.utils.Cancellable;

public class BotVerificationClearer implements Cancellable {
    private static final Logger LOGGER = LogManager.getLogger(BotVerificationClearer.class);
    private final Connection connection;
    private final uk.co.mivotor.analyser.project.ProjectSession project;

    public BotVerificationClearer(Connection connection, ProjectDelegate project) {
        this.connection = connection;
        this.project = project;
    }

    public final void clear() {
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        StringBuilder updateSQL = new StringBuilder();
        // There is no WHERE clause, so every row is reset to the code of
        // BotVerificationStatus.UNKNOWN, whatever its current status.
        DbUtils.appendFormatted(updateSQL, "UPDATE {0} SET {1} = {2}", "log_file_line", LogColumn.BOT_VERIFICATION_STATUS.columnName(), uk.co.mivotor.analyser.db.tables.BotVerificationStatus.UNKNOWN.code());

        try (final Statement statement = connection.createStatement()) {
            statement.execute(updateSQL.toString());
        } catch (SQLException e) {
            DbUtils.handleSqlException(Level.FATAL, e);
        } finally {
            // The close runs in finally, so the connection is closed even after a failed update; a
            // second clear on this instance would meet a closed connection.
            closeConnection();
        }

        LOGGER.info(() -> "Bot Verification data cleared in " + stopWatch.snapshot());

        // The save runs after the connection is closed, and also after an SQL failure whenever
        // handleSqlException returns normally.
        project.save();
    }

    @Override
    public void cancel() {
        project.open();

        BotVerificationTableFunction.cancel();
    }

    private void closeConnection() {
        try {
            connection.close();
        } catch (SQLException s) {
            LOGGER.error(() -> "Connection.close failed: " + s, s);
        }
    }
}
