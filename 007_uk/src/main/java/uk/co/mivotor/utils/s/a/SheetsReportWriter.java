package uk.co.mivotor.utils.s.a;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.GridProperties;
import com.google.api.services.sheets.v4.model.Spreadsheet;
import com.google.api.services.sheets.v4.model.ValueRange;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.util.WorkbookUtil;

import seo.spider.time.StopWatch;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.u.ReportException;
import uk.co.mivotor.utils.x.Messages;

/**
 * Implements buffering and send-on-demand strategy for writing large reports to
 * Google Sheets in chunks. The rows are buffered in {@link #rows} and sent once
 * the buffered data reaches approximately 9 million characters.
 * <p>
 *     This class is not thread safe.
 * </p>
 */
public class SheetsReportWriter {

    private final static Logger LOG = LogManager.getLogger(SheetsReportWriter.class);

    private static final int MAX_CELLS_PER_SPREADSHEET = 10_000_000;

    /**
     * Threshold on the buffered size as measured in appendRow, not a row count.
     */
    private static final long MAX_CHARS = 9_000_000L;

    /**
     * Longer text is replaced by a message, not cut down to this length.
     */
    private static final int MAX_CELL_LENGTH = 50_000;

    private final Path rootPath;
    private final SaveLocation reportSource;
    private final List<List<Object>> rows = new ArrayList<>();
    private int maxColumns;
    private int rowCount;
    private int blankLines;
    private String spreadsheetId;
    private int sheetCounter;
    private String sheetName;
    private DriveConnection service;
    private long bufferChars;

    /** Current total, to allow for limiting to 10M cells per spreadsheet */
    private int totalCells;

    /** Running total of blank lines across reports */
    private int totalBlankLines;

    /**
     * Volatile because cancel() may be called from another thread while a write is running.
     */
    private volatile boolean cancelled;

    private final boolean reuseSheets;

    // Start with true so we use the first sheet (clearing any previous content)
    // even if the report being written is empty, if we're reusing sheets
    private boolean fresh = true;

    // If set, the last sheet is removed when finishing an empty report
    private boolean removeExtraSheets = false;

    /**
     * Constructor.  Drive access happens on demand, not here.
     *
     * @param reportSource The source for the report to write; provides e.g. the account to use
     * @param name Name to display in Sheets
     * @param reuseSheets if true then reuse the same sheets across multiple reports
     */
    public SheetsReportWriter(SaveLocation reportSource,
                              String name, boolean reuseSheets) {
        this.rootPath = reportSource.getDataDir();
        this.reportSource = reportSource;
        this.reuseSheets = reuseSheets;
        // The first sheet is numbered 1, e.g. "1 - name".
        nextSheetName(name);
    }

    /**
     * Prepare for writing another report. Use in combination with
     * {@link #finish()}, or else all existing data will be discarded.
     * <p>
     *     To start writing the report, call {@link #writeRow(List)}.
     * </p>
     *
     * @param nextName the Next Report Name
     * @throws IOException Accessing Sheets failed
     */
    public final void prepareNextReport(String nextName) throws IOException {
        // Rows may start being added to the next report, so record this now in case some
        // get added and then finish() gets called before writeRow() does
        fresh = true;
        nextSheetName(nextName);

        if (spreadsheetId == null && !cancelled) {
            // No spreadsheet exists yet, so create or open one
            initSpreadsheet();
        } else {
            GoogleDriveHelper.deleteSheetByTitle(service().getSheets(), spreadsheetId, sheetName);
        }
        // Adds the previous report as maxColumns × rowCount, e.g. 12 columns × 1,000 rows adds
        // 12,000. Only flushed rows are in rowCount, so finish() must have run first.
        totalCells += maxColumns * rowCount;
        totalBlankLines += blankLines;

        // Clear for next time
        maxColumns = 0;
        rowCount = 0;
        blankLines = 0;

        LOG.info("Prepared for next Google Sheets report, current totals - Cells: {}, Blank Lines: {}",
                totalCells, totalBlankLines);
    }

    private void removeLastSheet() throws IOException {

        // With a single sheet the whole spreadsheet is discarded, and the fields are reset so the
        // next flush creates a new spreadsheet and a new service.
        if (sheetCounter == 1) {
            discard();
            sheetCounter = 0;
            spreadsheetId = null;
            service = null;
            return;
        }

        var sheet = GoogleDriveHelper.getSpreadsheet(service().getSheets(), spreadsheetId);
        // sheetCounter counts sheets from 1. Pre-decrementing turns it into the last sheet's
        // 0-based index, e.g. 3 becomes index 2 and the counter stays at 2.
        Integer sheetId = sheet.getSheets().get(--sheetCounter).getProperties().getSheetId();
        GoogleDriveHelper.deleteSheetById(service().getSheets(), sheetId, spreadsheetId);
    }

    public final void setRemoveExtraSheets(boolean removeExtraSheets) {
        this.removeExtraSheets = removeExtraSheets;
    }

    /**
     * Write a row of text to the spreadsheet, marking the report as new data. This should be used in preference to
     * {@link #appendRow(List)} except when the report may already contain data and new data will be a continuation of
     * that report.
     *
     * @param row The row to write
     * @throws IOException Writing to Sheets failed or the cell limit was exceeded
     */
    public final void writeRow(List<?> row) throws IOException {
        // We know that the report contains at least one row of data. Flush on next call, if reusing sheets
        fresh = false;
        appendRow(row);
    }

    /**
     * Write a row of text to the spreadsheet. Unsafe if the spreadsheet may be completely replaced by new data written
     * using {@link #writeRow(List)}.
     * <p>
     *     When writing, null cells become the empty string, and text that is too long for a cell is replaced
     *     by a message.
     * </p>
     * @param row The row to write
     * @throws IOException Writing to Sheets failed or the cell limit was exceeded
     */
    public final void appendRow(List<? extends Object> row) throws IOException {
        maxColumns = Math.max(maxColumns, row.size());
        // Projects cells as the widest row × (flushed + buffered + 2), so the limit message row
        // still fits. Example: 9,999,000 + 10 × (90 + 8 + 2) = 10,000,000 passes, but one more
        // buffered row fails.
        if (totalCells + (maxColumns * (rowCount + rows.size() + 2)) > MAX_CELLS_PER_SPREADSHEET) {
            LOG.warn("Maximum cell limit exceeded [{} cells]", MAX_CELLS_PER_SPREADSHEET);
            String body = Messages.getString("google.drive.maxcellsexceeded", MAX_CELLS_PER_SPREADSHEET / 1_000_000);
            // The limit message is flushed as a last row before throwing, so the sheet shows why
            // it stops.
            rows.add(List.of(body));
            flush();
            throw new ReportException(body);
        }

        List<Object> envelopeItem = toCells(row);
        // Measured by the string form of a one-row ValueRange, including its wrapping, so the
        // count runs above the raw text length.
        bufferChars += new ValueRange().setValues(List.of(envelopeItem)).toString().length();
        if (bufferChars >= MAX_CHARS) {
            // Sends only the earlier rows. This row starts the next batch.
            flush();
        }
        rows.add(envelopeItem);
    }

    /**
     * Write a blank line to a sheet, counting it as a blank line.
     * @throws IOException (If for some reason the data in the report is too big, for example)
     */
    public final void writeBlankRow() throws IOException {
        blankLines++;
        appendRow(new ArrayList<>());
    }

    /**
     * Finish writing the report.
     *
     * @throws IOException Writing to Sheets failed
     */
    public final void finish() throws IOException {
        LOG.info(() -> String.format("Total rows: %d. Blank Lines: %d", rowCount, blankLines));
        // fresh means no writeRow since prepareNextReport or construction. Without reuseSheets,
        // even an empty report is flushed.
        if (reuseSheets && fresh) {
            // No rows were written for this report
            if (removeExtraSheets) {
                removeLastSheet();
            } else {
                discard();
            }
        } else {
            flush();
        }
    }


    /** Cancel an in-progress write attempt. */
    public final void cancel() {
        cancelled = true;
    }

    /**
     * Discard any buffered rows of the current report, along with the spreadsheet if one has been set up.
     */
    public final void discard() {
        rows.clear();
        // A null service means Sheets was never reached, so there is nothing remote to discard.
        if (spreadsheetId != null && service != null) {
            GoogleDriveHelper.deleteFile(service.getDrive(), spreadsheetId);
        }
    }

    private void nextSheetName(String name) {
        Objects.requireNonNull(name, "Report name must not be null");
        // POI replaces characters not allowed in sheet names and truncates to 31 characters, e.g.
        // "1 - Internal:All" becomes "1 - Internal All".
        sheetName = WorkbookUtil.createSafeSheetName(++sheetCounter + " - " + name);
    }

    private void flush() throws IOException {
        // Reset before sending, so after a failed send the counter is zero while the rows remain
        // buffered.
        bufferChars = 0;
        try {
            if (spreadsheetId == null && !cancelled) {
                // Only set up a spreadsheet if one does not currently exist
                initSpreadsheet();
            }
            // When cancelled, rows are neither sent nor cleared, and no exception is raised.
            if (!cancelled) {
                Sheets sheets = service().getSheets();
                StopWatch watch = new StopWatch();
                watch.start();
                LOG.info("Sending {} rows to Sheets. Cells in buffer: {}", rows.size(), rows.size() * maxColumns);
                int numUpdated = GoogleDriveHelper.appendRows(sheets, spreadsheetId, rows, sheetName);
                // rowCount grows only after a successful send, so logWriteFailure starts its range
                // at the first unsent row.
                rowCount += rows.size();
                String line = String.format("Sheet: %s. Updated %d/%d rows. Current rows: %d. Blank Lines: %d. Cells: %d. Duration: %s",
                        sheetName, numUpdated, rows.size(), rowCount, blankLines, rowCount * maxColumns, watch.snapshot().toString());
                LOG.info(line);
                rows.clear();
            }
        } catch (GoogleJsonResponseException e) {
            logWriteFailure(e);
            throw new DriveIOException(
                    Messages.getString("google.drive.error.try_csv", describe(e)));
        } catch (IOException e) {
            logWriteFailure(e);
            throw new IOException(
                    Messages.getString("google.drive.error.general", e.getMessage())
            );
        }
    }

    private void logWriteFailure(IOException e) {
        // For example 5,000 sent and 200 buffered logs rows 5000-5200.
        var end = rowCount + rows.size();
        LOG.warn("Could not write rows {}-{} to '{}': {}", rowCount, end, reportSource.getFile().getName(), e, e);
    }

    private static String truncateCell(String value) {
        if (value.length() <= MAX_CELL_LENGTH) {
            return value;
        } else {
            return Messages.getString("export.cell_too_large");
        }
    }

    private static ArrayList<Object> toCells(List<? extends Object> row) {
        return row.stream()
                .map(o -> o == null ? "" : o)
                // Numbers and booleans are kept as they are, everything else is sent as text
                .map(o -> o instanceof Number || o instanceof Boolean ? o : truncateCell(o.toString()))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private void initSpreadsheet() throws IOException {
        String spreadSheetId;
        StopWatch watch = new StopWatch();
        watch.start();
        var sheet = GoogleDriveHelper.findSpreadsheet(service().getDrive(),
                reportSource.getFile());

        // Collects the sheet changes to send as one batch
        BatchUpdateBuilder builder = new BatchUpdateBuilder(service().getSheets());
        if (sheet.isPresent()) {
            spreadSheetId = sheet.get();
            useExistingSpreadsheet(spreadSheetId, builder);
        } else {
            spreadSheetId = createSpreadsheet(builder);
        }

        // The field is set before the batch runs, so a failing batch does not cause a second
        // spreadsheet to be set up on the next flush.
        spreadsheetId = Objects.requireNonNull(spreadSheetId, "Spreadsheet ID must not be null");

        if (builder.hasRequests()) {
            // Sent through RetryHelper so rate limiting and transient server errors are retried.
            RetryHelper.execute(builder.buildBatchUpdate(spreadSheetId));
        }
        LOG.debug(() -> "Initialise Spreadsheet write duration " + watch.snapshot());
    }

    private void useExistingSpreadsheet(String spreadsheetId, BatchUpdateBuilder builder) throws IOException {
        var spreadsheet = GoogleDriveHelper.getSpreadsheet(service().getSheets(), spreadsheetId);
        if (reportSource.getConsolidating()) {
            // Here the generated sheet name is replaced by the title of the spreadsheet's first
            // sheet.
            sheetName = spreadsheet.getSheets().getFirst().getProperties().getTitle();
        } else {
            prepareExistingSheets(spreadsheet, builder);
        }
    }

    private void prepareExistingSheets(Spreadsheet spreadsheet, BatchUpdateBuilder builder) {
        var existingReports = spreadsheet.getSheets();

        // If we've got more than one sheet then delete the extras, if the report source asks for it
        boolean deleteExistingReports = reportSource.getDriveAccount().isPresent();
        if (existingReports.size() > 1 && deleteExistingReports) {
            // Starts at 1 so the first sheet is kept for reuse.
            for (int i = 1; i < existingReports.size(); ++i) {
                builder.deleteSheet(existingReports.get(i).getProperties().getSheetId());
            }
        }

        var sourceSheet = existingReports.getFirst();
        var sheetId = sourceSheet.getProperties().getSheetId();

        // The first sheet is reused for the rows
        builder.clearSheet(sheetId);

        builder.renameSheet(sheetId, sheetName);

        GridProperties gridProperties = sourceSheet.getProperties().getGridProperties();
        builder.resizeAndUnfreezeSheet(sheetId, gridProperties.getColumnCount(), gridProperties.getRowCount())
                .resizeSheet(sheetId, 1, 1);
    }

    private String createSpreadsheet(BatchUpdateBuilder builder) throws IOException {
        var name = reportSource.getFile();
        String spreadsheetId = GoogleDriveHelper.createSpreadsheet(service().getDrive(), name);
        builder.renameSheet(0, sheetName).resizeSheet(0, 1, 1);

        return spreadsheetId;
    }

    /**
     * Get the service, creating it on first use.
     *
     * @return the service instance
     * @throws IOException Creating the service instance failed
     */
    private DriveConnection service() throws IOException {
        String accountName = reportSource.getAccountName();
        // Created on first use and cached. accountName only matters on that first call, or after
        // removeLastSheet has reset the service to null.
        if (service == null) {
            service = GoogleDriveConnector.forPath(rootPath)
                    .withAccountName(accountName).connect(GoogleScopes.DRIVE_SCOPES)
                    .orElseThrow(() -> new IOException(
                            Messages.getString("googledrive.generalerror.message")));
        }

        return service;
    }

    private static String describe(GoogleJsonResponseException e) {
        StringBuilder sb = new StringBuilder();
        // A status of 0 is left out. A full result looks like "429 Too Many Requests, <detail
        // message>".
        if (e.getStatusCode() != 0) {
            sb.append(e.getStatusCode());
        }
        if (e.getStatusMessage() != null) {
            sb.append(" ").append(e.getStatusMessage());
        }
        var error = e.getDetails();
        if (error != null && error.getMessage() != null) {
            sb.append(", ").append(error.getMessage());
        }
        return sb.toString();
    }
}
