/*
 * Writes the all-hreflang export for each segment the base class's run loop passes in. Each call
 * writes a header row, then walks the default hreflang view page by page and writes one row for
 * each of a page's hreflang entries. A source segments column is added only when
 * context.id247932021() is true. Cancellation is checked after the header and after each page's
 * rows.
 */
package seo.spider.g;

import seo.spider.reports.FileExportTask;
import seo.spider.reports.ExportTask;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;

public final class AllHreflangReport extends FileExportTask<SpiderReportContext> {

	AllHreflangReport(SpiderReportContext context) {
		super("All hreflang URL report", context);
	}

	@Override
	protected void writeSegment(SegmentInfo segmentToWrite, uk.co.mivotor.utils.export.ReportWriter reportWriter) {
		List<String> header = new ArrayList<>();
		header.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.all_hreflang.heading.source"));
		// The same condition is tested again for every row, so the header and each row keep equal
		// column counts.
		if (context.id247932021()) {
			header.add(uk.co.mivotor.seospider.i18n.Messages.translate("table.column.source_segments"));
		}
		header.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.all_hreflang.heading.hreflang_alternate"));
		header.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.all_hreflang.heading.hreflang"));
		reportWriter.writeRow(header);

		checkInterrupted(reportWriter);

		uk.co.mivotor.seospider.urllist.UrlListView hreflang = context.
			id1986286646(uk.co.mivotor.seospider.filters.HrefLangTab.getDefaultView);

		// One row per hreflang alternate, so a page with three alternates gives three rows.
		for (var it = hreflang.iterator(); it.hasNext(); ) {
			var nextElement = it.next();

			for (var singleHreflang : nextElement.id558649308()) {
				// Add next line
				var line = new ArrayList<String>();
				// Cells follow the header order: source, optional segments, alternate, then the
				// hreflang value.
				line.add(singleHreflang.id247932021());
				if (context.id247932021()) {
					line.add(uk.co.mivotor.seospider.segments.SegmentUtils.id1986286646(nextElement));
				}
				line.add(singleHreflang.id499292051());
				line.add(singleHreflang.id995128248());

				// Write the line
				reportWriter.appendRow(line);
			}

			// Checked per page rather than per row, so a cancel waits for the current page's rows.
			checkInterrupted(reportWriter);
		}
	}
}
