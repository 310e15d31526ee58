package seo.spider.g;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;

public final class AllHreflangReport extends AbstractReportExport<id990626564> {

	AllHreflangReport(id990626564 context) {
		super("All hreflang URL report", context);
	}

	@Override
	protected void writeSegment(SegmentInfo segmentToWrite, uk.co.mivotor.utils.t.id247932021 reportWriter) {
		List<String> header = new ArrayList<>();
		header.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.all_hreflang.heading.source"));
		if (context.id247932021()) {
			header.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.source_segments"));
		}
		header.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.all_hreflang.heading.hreflang_alternate"));
		header.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.all_hreflang.heading.hreflang"));
		reportWriter.id1986286646(header);

		checkInterrupted(reportWriter);

		uk.co.mivotor.seospider.J.id234677204 hreflang = context.
			id1986286646(seo.spider.seoelements.id558649308.id185793919);

		// One row per hreflang alternate, so a page with three alternates gives three rows.
		for (var it = hreflang.iterator(); it.hasNext(); ) {
			var nextElement = it.next();

			for (var singleHreflang : nextElement.id558649308()) {
				// Add next line
				var line = new ArrayList<String>();
				line.add(singleHreflang.id247932021());
				if (context.id247932021()) {
					line.add(uk.co.mivotor.seospider.M.id234677204.id1986286646(nextElement));
				}
				line.add(singleHreflang.id499292051());
				line.add(singleHreflang.id995128248());

				// Write the line
				reportWriter.id142006137(line);
			}

			// Checked per page rather than per row, so a cancel waits for the current page's rows.
			checkInterrupted(reportWriter);
		}
	}
}
