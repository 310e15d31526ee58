package uk.co.mivotor.analyser.project.fileimporter;

import java.sql.SQLException;
import java.util.Objects;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.utils.utils.NumberFormatter;

/** Tracks line counts for an import run. */
final class LineCounts {

    /** Total number of lines in db when we started */
    private final long previousLines;
    private LogFileImporter importer;

    /** Creates a new LineCounts object. Takes a snapshot of total log lines in database. */
    LineCounts(LogFileImporter importer) {
        Objects.requireNonNull(importer);
        this.importer = importer;
        // Counted once at construction, so lines added later during the run are not in this total.
        this.previousLines = countTotalLines();
    }

    /**
     * @return true if a total number of lines has been reached, in this file or any previous file.
     */
    public final boolean isFull(uk.co.mivotor.analyser.db.tables.ImportEvent logFile) {
        // Example: previousLines 900 and 100 lines in this file gives 1000, which is full.
        if ((logFile.getNumProcessedLines() + previousLines) >= 1000L) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        return "LineCounts [ mPrevProcessedLines=" + NumberFormatter.UK_NUMBER_FORMAT.format(previousLines) + "]";
    }

    private long countTotalLines() {
        try {
            return importer.recordDao.getTotalDuration();
        } catch (Exception e) {
            if (!(e instanceof SQLException sqlException)) throw e;
            LogFileImporter.LOG.fatal(() -> "Exception in getTotalLogLines " + e, e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
        // Returning the largest long makes isFull true for any non-negative count, so a failed
        // count blocks further import.
        return Long.MAX_VALUE; // fallback when the total can't be read
    }

}
