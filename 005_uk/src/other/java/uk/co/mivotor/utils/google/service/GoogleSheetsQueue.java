/*
 * Buffers rows of values in memory and writes them to a Google Sheets spreadsheet in batches.
 * addLine cleans each row, buffers it and sends the buffer when the estimated payload nears the
 * update size limit; flush sends what is left. The spreadsheet ID and the Drive connection are
 * resolved on first use and kept in fields. The target sheet is reset first unless rows are
 * appended to an existing spreadsheet. Once the grid would pass the cell limit, a message row is
 * written and an exception stops further lines.
 */
package uk.co.mivotor.utils.google.service;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.GridProperties;
import com.google.api.services.sheets.v4.model.ValueRange;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.gridfilewriter.GridFileWriterSuccessException;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

import static java.util.stream.Collectors.toCollection;
import static org.apache.commons.lang3.StringUtils.EMPTY;
import static org.apache.commons.lang3.StringUtils.defaultString;

@SuppressWarnings({"PMD.AssignmentInOperand",
              "PMD.AvoidBranchingStatementAsLastInLoop",
              "PMD.AvoidDuplicateLiterals",
              "PMD.AvoidDuplicateLiterals",
              "PMD.AvoidInstantiatingObjectsInLoops",
              "PMD.AvoidInstantiatingObjectsInLoops",
              "PMD.AvoidLiteralsInIfCondition",
              "PMD.AvoidLiteralsInIfCondition",
              "PMD.GuardLogStatementJavaUtil"})
public class GoogleSheetsQueue {
    private static final Logger LOG = LogManager.getLogger(GoogleSheetsQueue.class);
    // Checked in addLine against the widest row times the row count, not against the cells
    // actually filled.
    private static final int SPREADSHEET_MAX_CELLS = 10000000;
    private static final int SPREADSHEET_MAX_CELL_CHARACTERS = 50000;
    // Approximate ceiling for one batch, compared with pendingBytes, which sums the character
    // length of each row's string form.
    private static final long SPREADSHEET_MAX_UPDATE_BYTES = 9000000L;
    private final Path filePath;
    private final SaveLocationData saveLocation;
    private final List<List<Object>> rows = new ArrayList<>();
    // Widest row seen so far; it never shrinks, so one wide row raises the cell estimate for every
    // later row.
    private int maxColumns;
    private int totalRows;
    private int blankLines;
    private String spreadsheetId;
    private GoogleDriveServices services;
    private long pendingBytes;

    public GoogleSheetsQueue(final Path filePath, final SaveLocationData saveLocation) {
        this.filePath = filePath;
        this.saveLocation = saveLocation;
    }

    public void addLine(final List<?> objects) throws IOException {
        maxColumns = Math.max(maxColumns, objects.size());
        // Counts two rows beyond those written and buffered. Example: 20 columns with 499,998 rows
        // written or buffered gives 20 × 500,000 = 10,000,000, still allowed; the next line goes
        // over.
        final int totalCells = (maxColumns * (totalRows + rows.size() + 2));

        if (totalCells > SPREADSHEET_MAX_CELLS) {
            LOG.warn("Maximum cell limit exceeded [{} cells]", SPREADSHEET_MAX_CELLS);
            // The incoming row is dropped; the message row is sent with the buffer and the
            // exception carries the same message to the caller.
            final String message = UiStrings.translate("google.drive.maxcellsexceeded", 10);
            rows.add(List.of(message));
            sendBuffer();
            throw new GridFileWriterSuccessException(message);
        }

        // Nulls become empty strings and numbers and booleans keep their type. Everything else
        // becomes text, and text over 50,000 characters is replaced by a translated notice.
        final List<Object> dirtyRowValues = objects.stream()
                                                   .map(o -> o == null ? EMPTY : o)
                                                   .map(o -> {
                                                       if (!(o instanceof Number) && !(o instanceof Boolean)) {
                                                           final String s = o.toString();
                                                           if (s.length() <= SPREADSHEET_MAX_CELL_CHARACTERS) {
                                                               return s;
                                                           }
                                                           return UiStrings.translate("export.cell_too_large");
                                                       }
                                                       return o;
                                                   })
                                                   .collect(toCollection(ArrayList::new));

        final List<List<Object>> rowValues = new ArrayList<>();
        rowValues.add(dirtyRowValues);

        // The row's size is estimated from the string form of a one-row ValueRange, counted in
        // characters.
        final String payload = new ValueRange().setValues(rowValues).toString();
        pendingBytes += payload.length();

        // The buffer is sent before this row is added, so this row opens the next batch.
        if (pendingBytes >= SPREADSHEET_MAX_UPDATE_BYTES) {
            sendBuffer();
        }

        rows.add(dirtyRowValues);
    }

    public void addBlankLine() throws IOException {
        // An empty row leaves maxColumns unchanged but still counts toward the rows and the cell
        // limit.
        blankLines++;
        addLine(new ArrayList<>());
    }

    public void flush() throws IOException {
        sendBuffer();
        LOG.info(() -> String.format("Total rows: %d. Blank Lines: %d", totalRows, blankLines));
    }

    // Resolving the spreadsheet ID may connect to Drive and find or create the spreadsheet as a
    // side effect.
    public boolean isEmpty() throws IOException {
        return GoogleDriveUtilities.isEmpty(getServices().getSheetsService(), getSpreadsheetId());
    }

    // Discards the buffer and deletes the spreadsheet only if one was already resolved; the
    // counters are left as they are.
    public void clear() {
        rows.clear();

        if (spreadsheetId != null && services != null) {
            GoogleDriveUtilities.deleteSpreadsheet(services.getDriveService(), spreadsheetId);
        }
    }

    private void sendBuffer() throws IOException {
        // Reset before the write, so the byte count restarts even if the write fails. The rows
        // stay buffered on failure because rows.clear runs only on success.
        pendingBytes = 0;

        try {
            final Sheets service = getServices().getSheetsService();
            final StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            LOG.info("Sending {} rows to Sheets. Cells in buffer: {}", rows.size(), rows.size() * maxColumns);

            final int updatedRows = GoogleDriveUtilities.writeSpreadsheet(service, getSpreadsheetId(), rows);
            totalRows += rows.size();
            final String result = String.format("Updated %d/%d rows. Current rows: %d. Blank Lines: %d. Cells: %d. Duration: %s",
                                                updatedRows,
                                                rows.size(),
                                                totalRows,
                                                blankLines,
                                                totalRows * maxColumns,
                                                stopWatch.getResult().toString());
            LOG.info(result);

            rows.clear();
        } catch (GoogleJsonResponseException e) {
            logWriteFailure(e);
            throw new GoogleDriveException(UiStrings.translate("google.drive.error.try_csv", getErrorMessage(e)));
        } catch (IOException e) {
            logWriteFailure(e);
            throw new IOException(UiStrings.translate("google.drive.error.general", e.getMessage()));
        }
    }

    private void logWriteFailure(final IOException e) {
        // Row numbers are zero-based: with 100 rows sent and 40 buffered, the range logged is
        // 100-140.
        final int finalLine = totalRows + rows.size();
        LOG.warn("Could not write rows {}-{} to '{}': {}", totalRows, finalLine, saveLocation.getFile().getName(), e, e);
    }

    private String getSpreadsheetId() throws IOException {
        if (spreadsheetId == null) {
            final StopWatch stopWatch = new StopWatch();
            stopWatch.start();
            final Optional<String> existingSpreadsheetId = GoogleDriveUtilities.getExistingSpreadsheetId(getServices().getDriveService(), saveLocation.getFile());
            spreadsheetId = existingSpreadsheetId.isPresent() ? existingSpreadsheetId.get() : GoogleDriveUtilities.createSpreadsheet(getServices().getDriveService(), saveLocation.getFile());

            // The first sheet is reset when a new spreadsheet was created or when the caller is
            // not appending; appending to an existing spreadsheet keeps its contents.
            if (!saveLocation.appendToFile() || existingSpreadsheetId.isEmpty()) {
                // Sheet ID 0 is used for a newly created spreadsheet; an existing one is queried
                // for its first sheet ID, and only that sheet is cleared.
                Integer sheetId = 0;
                final GoogleDriveBatchUpdateRequestBuilder builder = new GoogleDriveBatchUpdateRequestBuilder(getServices().getSheetsService(),
                                                                                                              spreadsheetId);
                if (existingSpreadsheetId.isPresent()) {
                    sheetId = GoogleDriveUtilities.getFirstSheetIdForSpreadsheet(getServices().getSheetsService(), spreadsheetId);
                    builder.clearSheet(sheetId);
                }

                final GridProperties gridProperties = GoogleDriveUtilities.getSpreadsheetSheetGridProperties(getServices().getSheetsService(),
                                                                                                             spreadsheetId,
                                                                                                             sheetId);
                builder.clearFrozenCells(sheetId, gridProperties.getColumnCount(), gridProperties.getRowCount())
                       .spreadsheetDimensions(sheetId, 1, 1);
                // The clear, frozen-cell and dimension changes go as one batch through
                // GoogleRequestExecutor and get the same retries as other calls.
                GoogleRequestExecutor.execute(builder.build());
            }

            LOG.debug(() -> "Getting Spreadsheet duration " + stopWatch.getResult());
        }
        return spreadsheetId;
    }

    private GoogleDriveServices getServices() throws IOException {
        // The account name is checked on every call, even after services are cached, so a missing
        // name always fails with an IOException.
        final String accountName = saveLocation.getGoogleDriveAccountName().orElseThrow(() -> new IOException("No Google Drive Account Name"));

        if (services == null) {
            // The connection is made once and reused; a failed connect raises a translated
            // IOException and leaves services null, so the next call tries again.
            services = GoogleDriveConnector.create(filePath).forAccountName(accountName).connect()
                                           .orElseThrow(() -> new IOException(UiStrings.translate("googledrive.generalerror.message")));
        }

        return services;
    }

    // Returns an empty string when the exception has no details or the details have no message.
    private static String getErrorMessage(final GoogleJsonResponseException e) {
        String errorMessage = EMPTY;
        final GoogleJsonError details = e.getDetails();

        if (details != null) {
            errorMessage = defaultString(details.getMessage());
        }

        return errorMessage;
    }
}
