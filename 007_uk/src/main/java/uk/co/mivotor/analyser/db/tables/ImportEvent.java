/*
 * Holds the counters, status flags and error details for one log-file import, which may still be
 * running or may be finished. An instance is built in one of two ways. The no-argument constructor
 * starts everything at zero, and the import then fills it through the increment methods and
 * setters. The ResultSet constructor rebuilds a stored event from a row whose columns are named in
 * ImportEventTable. Writing goes the other way: each ImportEventTable column calls one getter
 * here, or one on the nested AnalyticsUsageStats. Per-line errors are collected in a list capped
 * at 50 entries plus one truncation notice.
 */
package uk.co.mivotor.analyser.db.tables;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.analyser.db.operations.AnalyticsUsageStats;
import uk.co.mivotor.analyser.project.fileimporter.ErrorDetail;
import uk.co.mivotor.analyser.project.fileimporter.ImportError;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormatter;

/**
 * This class is used to save info about log file import job. Job can be in progress or completed.
 * Imported events can be read back from the sql Db by {@link ImportEventTable}
 */
public class ImportEvent {

    /**
     * The row constructor reads this from the id column; the no-argument constructor leaves it at
     * 0 until setEventId is called.
     */
    private int eventId;
    /**
     * The three time fields hold epoch milliseconds: the row constructor fills them with
     * Timestamp.getTime, and toString prints them as UTC date-times.
     */
    private long timestamp;
    private long firstEventTime;
    private long lastEventTime;
    /**
     * The line counters only grow, one step per increment call; they have no setters.
     */
    private long totalLines;
    private long numProcessedLines;
    private long numErrors;
    /**
     * ImportEventTable has no columns for these four counters, so an event rebuilt from a row
     * always has them at zero.
     */
    private long numDuplicates = 0;
    private long numIgnoredLines = 0;
    private long numFiltered = 0;
    private long numSkipped = 0;
    /**
     * A null value means no discovery error; hasFileDiscoverError and hasAnyError both test for
     * null.
     */
    private ErrorDetail fileDiscoverError = null;
    private boolean botVerificationError = false;
    private boolean licenceLimitExceeded;

    private String fileName;
    private String siteUrl;
    //final result complete or still in progress
    private boolean completed;
    private String logType;
    /**
     * Share of the file read so far, from 0 to 1.
     */
    private float readFraction;
    /**
     * Size of the log file in bytes.
     */
    private long fileSize;

    /**
     * Stays null until setUnpackingErrorDetail wraps an exception message in an ErrorDetail.
     */
    private ErrorDetail unpackingErrorDetail;

    /**
     * First 50 errors
     */
    private final List<ImportError> errors = new ArrayList<>();

    /**
     * Usage stats of the import
     */
    private final AnalyticsUsageStats usageStats;

    /**
     * Every field apart from the usage stats keeps its default here: zero, false or null.
     */
    public ImportEvent() {
        usageStats = new AnalyticsUsageStats();
    }

    /**
     * Reads only the columns named below, plus whatever AnalyticsUsageStats.fromRawResultSet takes
     * from the same row; read fraction, file size, the four extra counters and the error details
     * keep their defaults.
     */
    public ImportEvent(ResultSet rs) throws SQLException {
        eventId = rs.getInt(ImportEventTable.ID.getName());
        // The three time columns are declared TIMESTAMP NOT NULL in ImportEventTable, and getTime
        // is called on each result directly.
        timestamp = rs.getTimestamp(ImportEventTable.TIMESTAMP.getName()).getTime();
        firstEventTime = rs.getTimestamp(ImportEventTable.FIRST_EVENT_TIME.getName()).getTime();
        lastEventTime = rs.getTimestamp(ImportEventTable.LAST_EVENT_TIME.getName()).getTime();
        // These three counters are stored in columns declared as SQL INT, so they are read with
        // getInt and widened into the long fields.
        totalLines = rs.getInt(ImportEventTable.TOTAL_LINES.getName());
        numProcessedLines = rs.getInt(ImportEventTable.NUM_PROCESSED_LINES.getName());
        numErrors = rs.getInt(ImportEventTable.NUM_ERRORS.getName());
        fileName = rs.getString(ImportEventTable.FILENAME.getName());
        siteUrl = rs.getString(ImportEventTable.SITE_URL.getName());
        completed = rs.getBoolean(ImportEventTable.COMPLETED.getName());
        logType = rs.getString(ImportEventTable.LOG_TYPE.getName());
        // The usage stats come from the same ResultSet row rather than being read column by column
        // here.
        usageStats = AnalyticsUsageStats.fromRawResultSet(rs);
    }

    public final int getEventId() {
        return eventId;
    }

    public final void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getFirstEventTime() {
        return firstEventTime;
    }

    public final void setFirstEventTime(long firstEventTime) {
        this.firstEventTime = firstEventTime;
    }

    public final long getLastEventTime() {
        return lastEventTime;
    }

    public final void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public long getTotalLines() {
        return totalLines;
    }

    public final void incrementTotalLines() {
        this.totalLines++;
    }

    public final long getNumProcessedLines() {
        return numProcessedLines;
    }

    public final void incrementNumProcessedLines() {
        this.numProcessedLines++;
    }

    /**
     * Divides errors by total lines, so 5 errors in 200 lines gives 0.025; when no lines have been
     * counted it returns 0.0 instead of dividing by zero.
     */
    public final double getErrorRatio() {
        if (totalLines > 0) {
            double ratio = ((double) numErrors) / ((double) totalLines);
            // This check runs only when the JVM has assertions enabled; otherwise a ratio above 1
            // is returned unchanged.
            assert ratio <= 1.0;
            return ratio;
        } else {
            return 0.0;
        }
    }

    public long getNumErrors() {
        return numErrors;
    }

    public final void incrementNumErrors() {
        this.numErrors++;
    }

    public final void addError(uk.co.mivotor.analyser.g.d.LogFileLine error) {
        // The first 50 errors are kept with their line numbers; for example, the 12th call adds
        // its line while the size is still below 50.
        if (errors.size() < 50) {
            errors.add(new ImportError(error.getLineNumber(), error.getErrorMsg()));
        } else if (errors.size() == 50) {
            errors.add(
                    new ImportError(
                            -1,
                            uk.co.mivotor.ui.a.Translations.translate("dialog.import.warning.truncated_errors", 50)
                    )
            );
        }
    }

    /**
     * Returns the internal list itself, so callers see entries added later and may also change it.
     */
    public final List<ImportError> getErrors() {
        return errors;
    }

    public final long getNumDuplicates() {
        return numDuplicates;
    }

    public final void incrementNumDuplicates() {
        this.numDuplicates++;
    }


    public final void incrementNumIgnoredLines() {
        this.numIgnoredLines++;
    }

    public final void incrementNumFiltered() {
        this.numFiltered++;
    }

    public final void incrementNumSkipped() {
        this.numSkipped++;
    }

    public final long getNumIgnoredLines() {
        return numIgnoredLines;
    }

    public final long getNumFiltered() {
        return numFiltered;
    }

    public final long getNumSkipped() {
        return numSkipped;
    }

    public final void setFileDiscoverError(final ErrorDetail fileDiscoverError) {
        this.fileDiscoverError = fileDiscoverError;
    }

    public final ErrorDetail getFileDiscoverError() {
        return fileDiscoverError;
    }

    public final boolean hasFileDiscoverError() {
        return fileDiscoverError != null;
    }

    public final void setBotVerificationError(final boolean botVerificationError) {
        this.botVerificationError = true;
    }

    public boolean isBotVerificationError() {
        return botVerificationError;
    }

    public final void setLicenceLimitExceeded(final boolean licenceLimitExceeded) {
        this.licenceLimitExceeded = true;
    }

    public boolean isLicenceLimitExceeded() {
        return licenceLimitExceeded;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public final String getSiteUrl() {
        return siteUrl;
    }

    public final void setSiteUrl(final String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public final boolean isCompleted() {
        return completed;
    }

    public final void setCompleted(final boolean completed) {
        this.completed = completed;
    }

    public final String getLogType() {
        return logType;
    }

    public final void setLogType(final String logType) {
        this.logType = logType;
    }

    public final float getReadFraction() {
        return readFraction;
    }

    public final void setReadFraction(final float readFraction) {
        this.readFraction = readFraction;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final void setFileSize(final long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The bytes read so far, from the share read and the file's size.
     */
    public final long getBytesRead() {
        // The float share is widened to double before multiplying and then rounded half up; for
        // example, 0.5 of a 1001-byte file gives 500.5, which rounds to 501.
        return Math.round((double) readFraction * fileSize);
    }

    public final void setUnpackingErrorDetail(final String exceptionMessage) {
        unpackingErrorDetail = new ErrorDetail(exceptionMessage);
    }

    public final boolean hasUnpackingErrorDetail() {
        return unpackingErrorDetail != null;
    }

    public final ErrorDetail getUnpackingErrorDetail() {
        return unpackingErrorDetail;
    }

    /**
     * Only the unpacking and file-discovery errors count here; per-line errors, the
     * bot-verification flag and the licence flag do not make this true.
     */
    public final boolean hasAnyError() {
        return unpackingErrorDetail != null || fileDiscoverError != null;
    }

    public final AnalyticsUsageStats getUsageStats() {
        return usageStats;
    }

    @Override
    public String toString() {
        // Dates are printed in UTC and counts with the UK number format. Read fraction, file size
        // and the ignored, filtered and skipped counters are left out of the text.
        return new uk.co.mivotor.utils.S.ToStringHelper("ImportEvent", this)
                .append("mId", eventId)
                .append("mTimeStamp", DateTimeUtils.toUtcLocalDateTime(timestamp))
                .append("mFirstEventTime", DateTimeUtils.toUtcLocalDateTime(firstEventTime))
                .append("mLastEventTime", DateTimeUtils.toUtcLocalDateTime(lastEventTime))
                .append("mTotalLines", NumberFormatter.UK_NUMBER_FORMAT.format(totalLines))
                .append("mNumProcessedLines", NumberFormatter.UK_NUMBER_FORMAT.format(numProcessedLines))
                .append("mNumErrors", NumberFormatter.UK_NUMBER_FORMAT.format(numErrors))
                .append("mNumDuplicates", NumberFormatter.UK_NUMBER_FORMAT.format(numDuplicates))
                .append("mFileDiscoverError", fileDiscoverError)
                .append("mBotVerificationError", botVerificationError)
                .append("mLicenceLimitExceeded", licenceLimitExceeded)
                .append("mFileName", fileName)
                .append("mSiteUrl", siteUrl)
                .append("mCompleted", completed)
                .append("mLogType", logType)
                .append("mUnpackingErrorDetail", unpackingErrorDetail)
                .append("mUsageStats", usageStats)
                .toString();
    }

}
