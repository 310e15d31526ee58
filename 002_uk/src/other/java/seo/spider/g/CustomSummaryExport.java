package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.ColumnSelectionReport;
import seo.spider.reports.ReportWriter;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;

/**
 * Custom Summary export, for the custom summary report. A single producer that writes every
 * registered column's value per row, plus a header row.
 */
public final class CustomSummaryExport extends ReportExporter<ColumnSelectionReport> {

	private static final String FILE_NAME_SUFFIX =
		uk.co.mivotor.seospider.i18n.Messages.translate("report.custom_summary_report.filename");

	/**
	 * @return the export file name for the given website
	 */
	public static String fileNameFor(String website) {
		// The suffix is resolved once at class load, so the file name is the website followed by
		// "_" and that suffix.
		return seo.spider.ui.AbstractBulkExporter.id1986286646(website + "_" + FILE_NAME_SUFFIX);
	}

	private final List<id475717657> columns;

	public CustomSummaryExport(ColumnSelectionReport data) {
		super(uk.co.mivotor.seospider.i18n.Messages.translate("report.custom_summary_report.name"), data);
		// Columns are taken from the data once at construction; later changes to the data's column
		// list are not seen.
		this.columns = data.id499292051();
		this.id1986286646_2 = true;
	}

	@Override
	protected final void id1986286646(final SegmentInfo segment,
																			 final uk.co.mivotor.utils.export.ReportWriter writer) {
		// header
		if (writer.id185793919()) {
			writer.id1986286646(columns.stream()
																.map(id475717657::id1986286646)
																.toList());
		}

		// data row
		final List<String> row = new ArrayList<>();
		// Each column appends its own value to row, so row order follows column order and matches
		// the header.
		for (id475717657 column : columns) {
			column.id1986286646(segment, id185793919_2, row);
		}
		writer.appendRow(row);
	}
}
