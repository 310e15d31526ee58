/*
 * Collects rows in memory and uploads them in batches to a Google Sheets spreadsheet. The first
 * flush connects to Drive for the account named in the save location. It then finds the
 * spreadsheet for the file or creates one, clears sheet 0 if it already existed, and shrinks it to
 * 1x1 before writing. addRow keeps a running estimate of the total cell count. Past 5,000,000
 * cells it adds a message row, flushes, and throws GridFileWriterSuccessException. Otherwise rows
 * flush every 10,000 and on close. The services, spreadsheetId, pendingRows and rowsWritten fields
 * carry state across these calls.
 */
package uk.co.mivotor.utils.gridfilewriter;

import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.google.service.GoogleDriveAccount;
import uk.co.mivotor.utils.google.service.GoogleDriveAccountUserFileManager;
import uk.co.mivotor.utils.google.service.GoogleDriveBatchUpdateRequestBuilder;
import uk.co.mivotor.utils.google.service.GoogleDriveServices;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

public class GoogleSheetsWriter implements GridFileWriter {

	private static final Logger logger = LogManager.getLogger(GoogleSheetsWriter.class.getName());

	/**
	 * Stays null until connectServices succeeds, then is reused for every later call.
	 */
	private GoogleDriveServices services;
	private final String accountName;
	private final File file;
	/**
	 * Stays null until the first flush; clearBuffer needs it to delete the uploaded spreadsheet.
	 */
	private String spreadsheetId;
	/**
	 * Holds rows not yet uploaded; it is emptied only after a successful write.
	 */
	private List<List<Object>> pendingRows;
	/**
	 * Holds the widest row seen so far; it feeds the cell-limit estimate.
	 */
	private int maxColumns;
	private int rowsWritten;
	private int blankLines;

	public GoogleSheetsWriter(SaveLocationData location) {
		services = null;
		accountName = location.getGoogleDriveAccountName().orElse(null);
		file = location.getFile();
		spreadsheetId = null;
		pendingRows = new ArrayList<>();
		maxColumns = 0;
		rowsWritten = 0;
		blankLines = 0;
	}

	@Override
	public void close() throws IOException {
		// Even with no pending rows this still connects and finds or creates the spreadsheet,
		// because flushRows always asks for its id.
		flushRows();
		logger.info(() -> String.format(
				"Total rows: %d. Blank Lines: %d", rowsWritten, blankLines));
	}

	@Override
	public void writeColumnHeadings(List<String> headings) throws IOException {
		logger.debug("values: {}", headings);
		addRow(headings);
	}

	@Override
	public void writeValueLine(List<?> rowValues) throws IOException {
		addRow(rowValues);
	}

	@Override
	public void writeNewLine() throws IOException {
		// Blank lines are only counted for logging and are sent as empty rows.
		blankLines += 1;
		addRow(new ArrayList<>());
	}

	@Override
	public void setSheetBaseName(String sheetBaseName) {
		logger.debug("Setting Sheet Base Name to '{}'", sheetBaseName);
	}

	@Override
	public void clearBuffer() {
		// A spreadsheet is deleted only if a flush already created or found one.
		pendingRows.clear();
		if (spreadsheetId != null && services != null) {
			// Remove any file written
			GoogleDriveUtilities.deleteSpreadsheet(
					services.getDriveService(), spreadsheetId);
		}
	}

	@Override
	public int getMemoryOverhead() {
		return 0;
	}

	private GoogleDriveServices connectServices() throws IOException {
		if (services == null) {
			// Without an account name there is nothing to connect to, so this fails before any
			// network work.
			if (accountName == null) {
				throw new IOException("No Google Drive Account Name");
			}
			final GoogleDriveAccountUserFileManager userFileManager =
					new GoogleDriveAccountUserFileManager();
			final File accountDirectory = userFileManager.getAccountDirectory(accountName);
			try {
				services = GoogleDriveAccount.connect(accountDirectory, s -> { });
			} catch (GeneralSecurityException ex) {
				// A security failure is only logged; services stays null, so the check below turns
				// it into an IOException.
				logger.warn("Failed to connect: " + ex, ex);
			}
		}
		if (services == null) {
			throw new IOException("Failed to connect to Google Drive Services");
		}
		return services;
	}

	private String getOrCreateSpreadsheetId() throws IOException {
		if (spreadsheetId == null) {
			final Drive driveService = connectServices().getDriveService();
			final Optional<String> existingSpreadsheet =
					GoogleDriveUtilities.getExistingSpreadsheet(driveService, file);
			if (existingSpreadsheet.isPresent()) {
				this.spreadsheetId = existingSpreadsheet.get();
			} else {
				this.spreadsheetId =
						GoogleDriveUtilities.createSpreadsheet(connectServices().getDriveService(), file);
			}
			// Clear an existing sheet and reset the sheet dimensions
			final GoogleDriveBatchUpdateRequestBuilder batchUpdateRequestBuilder =
					new GoogleDriveBatchUpdateRequestBuilder(connectServices().getSheetsService(), spreadsheetId);
			// Only an existing spreadsheet is cleared; both kinds are resized to one row and one
			// column in the same batch.
			if (existingSpreadsheet.isPresent()) {
				batchUpdateRequestBuilder.clearSheet(0);
			}
			batchUpdateRequestBuilder.spreadsheetDimensions(1, 1);
			batchUpdateRequestBuilder.execute();
		}

		return spreadsheetId;
	}

	@SuppressWarnings("checkstyle:magicnumber")
	private void flushRows() throws IOException {
		try {
			final Sheets sheetsService = connectServices().getSheetsService();
			final StopWatch stopWatch = new StopWatch();
			stopWatch.start();
			final int rowsUpdated =
					GoogleDriveUtilities.writeSpreadsheet(
							sheetsService, getOrCreateSpreadsheetId(), pendingRows);
			rowsWritten += pendingRows.size();
			final String message = String.format("Updated %d/%d rows. Current rows: %d. Blank Lines: %d. Cells: %d. Duration: %s",
					rowsUpdated, pendingRows.size(), rowsWritten, blankLines, rowsWritten * maxColumns, stopWatch.getResult().toString());
			logger.info(message);
			pendingRows.clear();
		} catch (IOException ex) {
			final int startRow = rowsWritten;
			final int endRow = startRow + pendingRows.size();
			logger.warn("Could not write rows {}-{} to '{}': {}",
					startRow, endRow, file.getName(), ex);
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Nulls become empty strings, while Numbers and Booleans keep their types. Everything else
	 * uses toString, so [null, 3, true, x] becomes ["", 3, true, x.toString()].
	 */
	private static ArrayList<Object> toCellValues(List<?> rowValues) {
		return rowValues.stream()
				.map(value -> value == null ? "" : value)
				.map(value -> value instanceof Number || value instanceof Boolean ? value : value.toString())
				.collect(Collectors.toCollection(ArrayList::new));
	}

	private void addRow(List<?> rowValues) throws IOException {
		maxColumns = Math.max(maxColumns, rowValues.size());

		// Test cell limit
		final int totalRows = rowsWritten + pendingRows.size() + 1 + 1; // +1 for 0 based index, +1 for header
		final int totalCells = maxColumns * totalRows;
		if (totalCells > 5000000) {
			logger.warn("Maximum cell limit exceeded [{} cells]", 5000000);
			final String maxCellsReached = UtilsKeys.googleSheetsMaxCellsExceeded();
			// The message row goes in before the flush, so it is the last row uploaded. The row
			// that crossed the limit is never added.
			pendingRows.add(List.of(maxCellsReached));
			// write any pending rows
			flushRows();
			throw new GridFileWriterSuccessException(maxCellsReached);
		}

		pendingRows.add(toCellValues(rowValues));

		// Rows are uploaded in batches of 10,000 to bound the memory pendingRows holds.
		if (pendingRows.size() >= 10000) {
			flushRows();
		}
	}
}
