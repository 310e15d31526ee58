/*
 * Writes one row per successful URL inspection held in the settings store's object store, leaving
 * the columns to subclasses. writeSegment calls writeHeader once, then walks the stored entries
 * keyed by URL. For each successful entry it parses the JSON column into an inspection response
 * and hands the matching spider URL and its inspection result to writeRow.
 */
package seo.spider.reports;

import java.util.Iterator;
import java.util.Map;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResponse;
import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Exports the stored URL inspection results.
 */
abstract class AbstractConfigReport extends seo.spider.reports.ReportWriter<ReportContext> {

	protected AbstractConfigReport(final String title, final ReportContext context) {
		super(title, context);
	}

	@Override
	protected final void writeSegment(
			final SegmentInfo segment,
			final ReportWriter writer
	) {
		writeHeader(writer);

		final EntryStore inspection = context.getReportData().getSettingsStore().getObjectStore();
		Iterator<Map.Entry<String, ApiMetrics>> iterator = inspection.iterator();
		while (iterator.hasNext()) {
			final Map.Entry<String, ApiMetrics> entry = iterator.next();
			// Entries whose metrics are not ok get no row, but cancellation is still checked for
			// them below.
			if (entry.getValue().isOk()) {
				final String key = entry.getKey();
				final String json = UrlInspectionColumn.JSON.getValue(entry.getValue(), String.class);
				InspectionResponse response = InspectionResponse.parse(json);
				writeRow(writer, context.getSpiderUrl(key), response.getInspectionResult());
			}
			checkCancelled(writer);
		}
	}

	abstract void writeHeader(final ReportWriter writer);

	abstract void writeRow(final ReportWriter writer, AbstractLink row, final InspectionDetail item);
}
