/*
 * Wraps the import-event database queries and the batch delete so that each runs under the
 * supplied progress dialog. Every public method starts the dialog, runs one ImportEventOperations
 * call, and completes the dialog. An SQLException also completes the dialog, is logged at FATAL
 * and is handed to DbUtils, after which the method returns its default value. Any other exception
 * propagates to the caller unchanged.
 */
package uk.co.mivotor.analyser.project.api.a;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.operations.ImportEventOperations;
import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.analyser.project.api.responsecodes.ProgressListener;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Blocking data access for log import events; each call shows a wait dialog and opens a fresh
 * ImportEventOperations on a connection taken from the supplier.
 */
public class ImportEventsApi {

    private static final Logger logger = LogManager.getLogger(ImportEventsApi.class);

    /**
     * Called once per public method, so each query or delete batch gets its own connection from
     * the supplier.
     */
    private final Supplier<Connection> connectionSupplier;
    /**
     * Shared by all calls; start, update and complete are issued in that order within a single
     * method.
     */
    private final ProgressListener progressDialog;

    public ImportEventsApi(Supplier<Connection> connectionSupplier, ProgressListener progressDialog) {
        this.connectionSupplier = connectionSupplier;
        this.progressDialog = progressDialog;
    }

    public final List<ImportEvent> getImportEvents() {
        List<ImportEvent> eventList = Collections.emptyList();

        try {
            progressDialog.start(Translations.translate("dialog.title.pleasewait"));

            final var logImportEventsA = new ImportEventOperations(connectionSupplier.get());
            eventList = logImportEventsA.getImportEvents();

            progressDialog.complete();
        } catch (Exception e) {
            // The try body can only throw SQLException or unchecked exceptions, which lets e be
            // rethrown here without wrapping.
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            // Completed before logging and error handling so the dialog does not stay open while
            // DbUtils deals with the failure.
            progressDialog.complete();
            logger.fatal(() -> "Exception in getImportEvents " + e, e);
            DbUtils.handleSqlException(Level.FATAL, sqlException);
        }

        // Returns the empty list when the query failed with an SQLException.
        return eventList;
    }

    public final long getTotalLogLines() {
        long count = 0L;
        try {
            progressDialog.start(Translations.translate("dialog.title.pleasewait"));

            final var logImportEventsA = new ImportEventOperations(connectionSupplier.get());
            // The value returned is whatever getTotalDuration reports, and it stays 0 if that call
            // throws an SQLException.
            count = logImportEventsA.getTotalDuration();

            progressDialog.complete();
        } catch (Exception e) {
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            progressDialog.complete();
            logger.fatal(() -> "Exception in getTotalLogLines " + e, e);
            DbUtils.handleSqlException(Level.FATAL, sqlException);
        }

        return count;
    }

    public final DateRange getLogsDateRange() {
        // Stays null when getDateRange fails with an SQLException, so callers must handle a null
        // range.
        DateRange result = null;

        try {
            progressDialog.start(Translations.translate("dialog.title.pleasewait"));

            final var logImportEventsA = new ImportEventOperations(connectionSupplier.get());
            result = logImportEventsA.getDateRange();

            progressDialog.complete();
        } catch (Exception e) {
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            progressDialog.complete();
            logger.fatal(() -> "Exception in getLogsDateRange " + e, e);
            DbUtils.handleSqlException(Level.FATAL, sqlException);
        }

        return result;
    }

    public final void deleteImportEvents(List<ImportEvent> eventList) {
        try {
            final StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            progressDialog.start(Translations.translate("dialog.title.pleasewait"));

            final var logImportEventsA = new ImportEventOperations(connectionSupplier.get());

            // The counter is one-based, so the first event is reported as 1 of eventList.size().
            int i = 1;
            for (ImportEvent logImportEvent : eventList) {
                // Progress is reported before each delete, naming the event about to be removed;
                // for three events the messages read 1, 2, 3 of 3.
                reportProgress(i, eventList, logImportEvent);
                // An SQLException here ends the loop, so the remaining events in the list are
                // never attempted.
                logImportEventsA.delete(logImportEvent);
                i++;
            }

            progressDialog.complete();

            logger.debug(() -> "ResponseCodesReferrersRequest completed " + stopWatch.snapshot());
        } catch (Exception e) {
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            progressDialog.complete();
            logger.fatal(() -> "Exception in deleteImportEvents " + e, e);
            DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    /**
     * Fills the translated message with four arguments: the position, the list size, the event's
     * file name and its processed line count.
     */
    private void reportProgress(int i, List<ImportEvent> eventList, ImportEvent logImportEvent) {
        progressDialog.update(new Progress(
                Translations.translate("dialog.fileimport.cancelling.progress",
                        i, eventList.size(), logImportEvent.getFileName(), logImportEvent.getNumProcessedLines())));
    }
}
