/*
 * Verifies, in one database statement, the bot rows of the log_file_line table whose status is
 * still unknown or ended in a network error. run first counts those rows and hands the count, the
 * user agents and a progress callback to BotVerificationTableFunction through its static init. It
 * then issues an UPDATE that calls the function's botVerify routine for each matching row, and the
 * status code each call returns is written back to that row. The connection is closed whatever the
 * outcome, so a task runs once. cancel sets the function's static flag, which botVerify checks on
 * each row.
 */
package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;
import uk.co.mivotor.analyser.db.tables.LogColumn;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.analyser.project.ImportSink;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public class BotVerificationTask implements Cancellable {

    private static final Logger LOGGER = LogManager.getLogger(BotVerificationTask.class);

    private final Connection connection;
    private final UserAgents userAgents;
    private final ImportSink progressListener;

    public BotVerificationTask( Connection aConnection,
                                UserAgents aUserAgents,
                                uk.co.mivotor.analyser.project.InvalidatingImportSink aProgressListener ) {
        connection = aConnection;
        userAgents = aUserAgents;
        progressListener = aProgressListener;
    }

    /**
     * countRows must run before the UPDATE, because init resets the progress counter and stores
     * the total that each botVerify call divides by.
     */
    public final void run() {
        final StopWatch lStopWatch = new StopWatch();
        lStopWatch.start();

        //noinspection SqlResolve
        BotVerificationTableFunction.init( userAgents, countRows(), ( Progress progress ) -> progressListener.onProgress( progress ) );

        // Builds SQL of the form UPDATE log_file_line SET status = botVerify(user agent, remote
        // host) followed by the shared WHERE clause. That clause keeps the rows updated equal to
        // the rows counted.
        StringBuilder lSql = new StringBuilder();
        DbUtils.appendFormatted( lSql, "UPDATE {0} SET {1} = {2}({3},{4}) {5}",
                "log_file_line",
                LogColumn.BOT_VERIFICATION_STATUS.columnName(),
                BotVerificationTableFunction.FUNCTION_NAME,
                LogColumn.USER_AGENT_STRING.columnName(),
                LogColumn.REMOTE_HOST.columnName(),
                whereClause() );

        try (Statement statement = connection.createStatement()) {
            statement.execute( lSql.toString() );

        } catch ( SQLException e ) {
            DbUtils.handleSqlException( Level.FATAL, e );

        } finally {
            // Runs on success and failure alike, so the connection passed to the constructor
            // cannot be used again.
            closeConnection();
        }

        LOGGER.info( () -> "Bot Verification completed in "+ lStopWatch.snapshot() );
        progressListener.onComplete();

        // Checked only after onComplete, so a lost network is reported as an error after
        // completion. Rows left at NETWORK_ERROR match the WHERE clause again on a later run.
        if ( BotVerificationTableFunction.networkLost() ) {
            progressListener.onError(uk.co.mivotor.ui.a.Translations.translate("errordialog.verifybot.network_lost"));
        }
    }

    /**
     * <p>Cancel any current or future bot verification processes.</p>
     */
    @Override
    public void cancel() {
        // The listener hears of the cancel first; the flag then makes later botVerify calls
        // interrupt their thread.
        progressListener.onCancel();
        BotVerificationTableFunction.cancel();
    }

    private void closeConnection() {
        try {
            this.connection.close();

        } catch (SQLException e) {
            LOGGER.error(() -> "Connection.close failed: "+ e, e );
        }
    }

    /**
     * Only rows whose status code equals UNKNOWN or NETWORK_ERROR are picked, so rows with any
     * other status are left alone.
     */
    private static String whereClause() {
        StringBuilder lWhere = new StringBuilder( );
        //noinspection SqlResolve
        DbUtils.appendFormatted( lWhere,
                "WHERE ({0} = {1}) OR ({0} = {2})",
                LogColumn.BOT_VERIFICATION_STATUS.columnName(),
                BotVerificationStatus.UNKNOWN.code(),
                BotVerificationStatus.NETWORK_ERROR.code() );
        return lWhere.toString();
    }

    /**
     * Lombok rethrows the SQLException from the query without declaring it, so a failed count ends
     * run before the UPDATE is built.
     */
    @SneakyThrows
    private int countRows() {
        StringBuilder lSql = new StringBuilder();
        //noinspection SqlResolve
        DbUtils.appendFormatted( lSql, "SELECT COUNT(*) FROM {0} {1}",
                "log_file_line",
                whereClause() );
        try (Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery( lSql.toString() )) {

            // COUNT(*) always yields exactly one row, so the result of next() is not checked.
            resultSet.next();
            return resultSet.getInt( 1 );
        }
    }
}
