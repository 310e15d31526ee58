/*
 * Reads URL, title and description rows from a spreadsheet file, skipping duplicates. The first
 * read scans the top rows for a row holding all three headings; then each read takes one data row,
 * converting its URL cell and recording progress or problems as messages. rowNumber, the column
 * numbers and the heading flags carry the position between calls, and the sheet is reopened
 * whenever a read finds it closed.
 */
package seo.spider.io;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.g.id1338526059;

public class SerpReader {

	private static final Logger LOG = LogManager.getLogger(SerpReader.class);

	/**
	 * Heading texts accepted for each column; a trimmed cell matches one of them ignoring case.
	 */
	private static final List<String> URL_HEADINGS =
			uk.co.mivotor.seospider.w.id1986286646.id185793919("report.serp_summary.heading.url");
	private static final List<String> TITLE_HEADINGS =
			uk.co.mivotor.seospider.w.id1986286646.id185793919("report.serp_summary.heading.title");
	private static final List<String> DESCRIPTION_HEADINGS =
			uk.co.mivotor.seospider.w.id1986286646.id185793919("report.serp_summary.heading.description");

	private static final int MAX_ROWS = 10;
	private static final int MAX_COLUMNS = 10;

	private final File file;

	private final int option;
	/**
	 * 1-based column numbers of the found headings; 0 means absent in the row being scanned.
	 */
	private int urlColumn;
	private int titleColumn;
	private int descriptionColumn;

	private int rowNumber;
	private boolean headingSearchStarted;
	private boolean headingsFound;

	private uk.co.mivotor.utils.s.id1434253325 sheet;

	private final Set<String> seenUrls = new HashSet<>();

	private int rowsRead = 0;
	/**
	 * Replaced on each readNext() call, so getMessages() holds only the latest read's messages.
	 */
	private StringBuilder messages;

	public SerpReader(final File file, final int option) {
		this.file = file;
		this.option = option;

		resetColumns();
		rowNumber = 0;
		headingSearchStarted = false;
		headingsFound = false;

		sheet = null;

		resetMessages();
	}

	/**
	 * Every row read counts in rowsRead, so rows keyed A, B, A, C give A, B, C over three calls
	 * while rowsRead reaches 4. A null from readNext ends the loop, whether it comes from the end
	 * of data, missing headings or a failed URL.
	 */
	public final id247932021 next() {
		id247932021 row = readNext();
		while (row != null) {

			rowsRead++;

			if (seenUrls.add(row.id1986286646)) {
				return row;
			}

			row = readNext();
		}

		return null;
	}

	public final int getRowsRead() {
		return rowsRead;
	}

	public final int getUniqueUrlCount() {
		return seenUrls.size();
	}

	public final String getMessages() {
		return messages.toString();
	}

	private id247932021 readNext() {

		resetMessages();

		id247932021 row = null;

		openSheet();

		if (!headingSearchStarted) {

			searchForHeadings();
		}

		if (headingSearchStarted && headingsFound) {

			row = readDataRow();
		}

		return row;
	}

	/**
	 * Rescans for headings without adding messages or setting headingSearchStarted; rowNumber is
	 * left on the heading row, or past the scanned rows when none is found.
	 */
	public final boolean hasHeadings() {
		openSheet();
		scanRows(sheet);
		return headingsFound;
	}

	private void resetMessages() {
		messages = new StringBuilder();
	}

	/**
	 * Maps a 1-based column number to the row's 0-based index; a missing cell becomes an empty
	 * string.
	 */
	private static String cellText(final uk.co.mivotor.utils.s.id499292051 row, final int index) {
		String text = "";
		final String str = row.id1986286646(index - 1);
		if (str != null) {
			text = str;
		}
		return text;
	}

	/**
	 * A URISyntaxException yields null; other exceptions are rethrown, which compiles because the
	 * try block declares no checked exception.
	 */
	private String toUrl(final String raw) {
		String url = null;
		try {
			url = uk.co.mivotor.seospider.Q.id185793919.id1986286646(raw, option);
		} catch (final Exception e) {
			// the conversion can throw URISyntaxException without declaring it
			if (!(e instanceof URISyntaxException)) {
				throw e;
			}
		}
		return url;
	}

	/**
	 * A failed URL yields null, records the raw value and row number, and closes the sheet; an
	 * empty title or description is kept as is.
	 */
	private id247932021 readRow(final uk.co.mivotor.utils.s.id499292051 currentRow) {

		id247932021 row = null;

		final String rawUrl = cellText(currentRow, urlColumn);
		final String url = toUrl(rawUrl);

		final String title = cellText(currentRow, titleColumn);
		final String description = cellText(currentRow, descriptionColumn);

		if (url != null) {
			row = new id247932021(url, title, description);
			LOG.debug("row {}, read {}", rowNumber, row);
		} else {

			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.invalidurl",
					rawUrl, rowNumber));

			closeSheet();
		}

		return row;
	}

	/**
	 * rowNumber advances even when the URL fails, so a later call reopens the sheet and resumes at
	 * the next row; a missing row ends the data.
	 */
	private id247932021 readDataRow() {

		id247932021 row = null;

		final uk.co.mivotor.utils.s.id499292051 currentRow = sheet.id1986286646(rowNumber - 1);
		if (currentRow != null) {
			row = readRow(currentRow);
			rowNumber++;
		} else {
			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.end",
					rowNumber));

			closeSheet();
		}

		return row;
	}

	private void openSheet() {
		if (sheet == null) {
			sheet = uk.co.mivotor.utils.s.id247932021.id1986286646(file);
		}
	}

	private void closeSheet() {
		if (sheet != null) {
			sheet.close();
			sheet = null;
		}
	}

	private void addMessage(final String message) {
		LOG.info(message);

		if (messages.length() > 0) {
			messages.append("\n");
		}
		messages.append(message);
	}

	/**
	 * Runs once, since headingSearchStarted is set first. On success rowNumber moves from the
	 * heading row to the first data row, e.g. headings in row 3 give data from row 4; on failure
	 * the sheet closes and readNext returns null from then on.
	 */
	private void searchForHeadings() {

		headingSearchStarted = true;
		addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.searching",
				file.toString()));
		addMessage("");
		scanRows(sheet);

		if (headingsFound) {

			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.foundheadings",
					rowNumber));

			rowNumber++;
			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.willread",
					rowNumber));
			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.columns",
					urlColumn, titleColumn, descriptionColumn));
		} else {

			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.serp.reading.unabletofind",
					MAX_ROWS, MAX_COLUMNS));
			addMessage("");
			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"mode.serp.reading.unabletofind.url", id1338526059.id234677204_3));
			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"mode.serp.reading.unabletofind.title", id1338526059.id));
			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"mode.serp.reading.unabletofind.description", id1338526059.id406866189));
			addMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"mode.serp.reading.unabletofind.note"));

			closeSheet();
		}
	}

	/**
	 * Stops at the first missing row, after ten rows, or at a row holding all three headings;
	 * columns are cleared after each incomplete row, so the headings must share one row.
	 */
	private void scanRows(final uk.co.mivotor.utils.s.id1434253325 source) {

		rowNumber = 1;

		uk.co.mivotor.utils.s.id499292051 row = source.id1986286646(0);
		while (row != null && rowNumber <= MAX_ROWS) {

			LOG.debug(() -> "Scanning row " + rowNumber);

			scanColumns(row);

			if (headingsFound) {

				break;
			}

			resetColumns();

			rowNumber++;
			row = source.id1986286646(rowNumber - 1);
		}

		LOG.debug(() -> "Row scanning complete, last row number was " + rowNumber);
	}

	/**
	 * Stops at the first missing cell, after the tenth column, or once all headings are found.
	 */
	private void scanColumns(final uk.co.mivotor.utils.s.id499292051 row) {

		int columnNumber = 1;
		String currentColumn = row.id1986286646(0);

		while (currentColumn != null && columnNumber <= MAX_COLUMNS) {

			final String text = currentColumn.trim();
			checkHeading(columnNumber, text);

			if (headingsFound) {

				break;
			}

			columnNumber++;
			currentColumn = row.id1986286646(columnNumber - 1);
		}
	}

	/**
	 * URL is tested before title and description, so text in several lists counts only once; a
	 * repeated heading overwrites the earlier column.
	 */
	private void checkHeading(final int columnNumber, final String text) {

		LOG.debug("row {} column {} - {}", rowNumber, columnNumber, text);

		if (URL_HEADINGS.stream().anyMatch(text::equalsIgnoreCase)) {
			urlColumn = columnNumber;
			LOG.info("Found suitable heading for url ({}) at row {} column {}", text, rowNumber,
					columnNumber);
		} else if (TITLE_HEADINGS.stream().anyMatch(text::equalsIgnoreCase)) {
			titleColumn = columnNumber;
			LOG.info("Found suitable heading for title ({}) at row {} column {}", text, rowNumber,
					columnNumber);
		} else if (DESCRIPTION_HEADINGS.stream().anyMatch(text::equalsIgnoreCase)) {
			descriptionColumn = columnNumber;
			LOG.info("Found heading for meta description ({}) at row {} column {}", text,
					rowNumber, columnNumber);
		}

		headingsFound = urlColumn != 0 && titleColumn != 0 && descriptionColumn != 0;
	}

	private void resetColumns() {
		urlColumn = 0;
		titleColumn = 0;
		descriptionColumn = 0;
	}
}
