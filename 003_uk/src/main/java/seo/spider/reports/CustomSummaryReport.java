/*
 * Writes a one-row summary for each segment: a header made of every selected column's localized
 * name, then one data row that each column fills with its own values for that segment.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.utils.files.FileNames;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Custom Summary Report
 */
public final class CustomSummaryReport extends seo.spider.reports.ReportWriter<ColumnSelectionReport> {

	private static final String FILENAME = Messages.translate("report.custom_summary_report.filename");

	private final List<Report> items;

	public CustomSummaryReport(final ColumnSelectionReport ctx) {
		super(Messages.translate("report.custom_summary_report.name"), ctx);

		// The column list from the context sets the order of both the header and the data row.
		items = ctx.getColumns();
		appendCrawlTimestamp = true;
	}

	/**
	 * Joins the export name and the translated filename with an underscore, then sanitizes the
	 * result. For example, "site" gives sanitize("site_" + FILENAME).
	 */
	public static String fileNameFor(final String exportName) {
		return FileNames.sanitize(exportName + "_" + FILENAME);
	}

	@Override
	protected void writeSegment(final SegmentInfo segmentInfo, final ReportWriter appendableWriter) {
		// The header row, at the top of each segment's file.
		appendableWriter.writeRow(items.stream()
			.map(Report::getLocalizedName)
			.toList()
		);

		// Every column appends into this one shared list in turn, and the list is written once as
		// a single row after the loop.
		final List<String> data = new ArrayList<>();
		for (final Report item : items) {
			item.append(segmentInfo, context, data);
		}

		appendableWriter.appendRow(data);
	}

	@Override
	protected final ValidationResult createFinalTask() {
		// Always returns VALID without any check.
		return ValidationResult.VALID;
	}

}
