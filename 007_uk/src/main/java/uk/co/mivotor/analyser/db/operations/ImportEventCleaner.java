/*
 * Deletes each import_event row whose completed column is FALSE, and logs the count only when at
 * least one row was removed.
 */
package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.Statement;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.tables.ImportEventTable;

public class ImportEventCleaner {
    private static final Logger LOGGER = LogManager.getLogger(ImportEventCleaner.class);
    private final Connection connection;

    public ImportEventCleaner(Connection connection) {
        this.connection = connection;
    }

    @SneakyThrows
    public final void deleteIncomplete() {
        try(Statement stmt = connection.createStatement()) {

            String deleteNonCompleteRows = "DELETE FROM import_event WHERE " + ImportEventTable.COMPLETED.getName() + " = FALSE";
            int rowsDeleted = stmt.executeUpdate(deleteNonCompleteRows);
            // Zero deleted rows logs nothing, so a clean table leaves no trace.
            if(rowsDeleted > 0) {
                LOGGER.info("Deleted " + rowsDeleted + " non completed rows from importEvent table and associated log lines");
            }

        }
    }
}
