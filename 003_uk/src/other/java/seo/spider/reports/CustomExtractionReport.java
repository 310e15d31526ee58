/*
 * Exports a table's column names and cell values as a report named after the extractor key.
 * writeContent sets the output base name and writes the column names as the header. writeRows then
 * copies every cell row by row, reporting progress before each row.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.SpiderTaskUpdate;
import seo.spider.ui.ColumnSettingsAccess;
import uk.co.mivotor.utils.report.ReportWriter;
import uk.co.mivotor.utils.utils.NullUtils;

/**
 * Exports the columns and rows of a table
 */
final class CustomExtractionReport extends ExportTask<SegmentExport> {

	private final ColumnSettingsAccess table;
	private final String extractorName;

	CustomExtractionReport(
			final SegmentExport export
	) {
		super(export.getLabel(), export);
		table = export.getDetails();
		extractorName = export.getKey();
	}

	@Override
	protected final void writeContent(
			final SegmentInfo segment,
			final ReportWriter writer
	) {
		writer.setBaseName(extractorName);

		final List<Object> csvHeader = new LinkedList<>();

		for (int c = 0; c < table.getColumnCount(); c++) {
			csvHeader.add(table.getColumnName(c));
			checkCancelled(writer);
		}
		writer.writeHeader(csvHeader);
		writeRows(writer);
	}

	public final void writeRows(final ReportWriter writer) {
		final int rowCount = table.getRowCount();
		// The column count is read again for each row, and cancellation is checked after every
		// cell.
		for (int i = 0; i < rowCount; i++) {
			final SpiderTaskUpdate update = new SpiderTaskUpdate(title, i + 1, rowCount);
			context.getSettings().addProgress(update);

			final List<Object> rowData = new LinkedList<>();
			final int columnCount = table.getColumnCount();
			for (int j = 0; j < columnCount; j++) {
				Object value = table.getValueAt(i, j);
				// Null cells become empty strings, so every row keeps one value per column.
				rowData.add(NullUtils.defaultIfNull(value, () -> ""));
				checkCancelled(writer);
			}
			writer.writeRow(rowData);
		}
	}
}
