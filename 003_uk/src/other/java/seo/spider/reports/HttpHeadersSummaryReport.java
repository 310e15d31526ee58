/*
 * Counts how often each HTTP header name appears across all internal page records, keeping request
 * and response headers apart. It then writes two tables separated by a blank row; each table has a
 * title row, a name/occurrences header row and one row per name. The count maps are instance
 * fields that writeContent fills and never clears, so counts add up over repeated calls.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.InternalSeoElement;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.headers.HttpHeader;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

final class HttpHeadersSummaryReport
extends ReportContextBase<ReportContext> {
	/**
	 * Translated once when the class loads and shared by both tables.
	 */
	private static final List<String> columnHeaders = List.of(
			Messages.translate("http_headers.details.column.name"),
			Messages.translate("occurrences"));

	// ****************************************
	private final Map<String, Integer> requestCounts, responseCounts;

	// ****************************************
	HttpHeadersSummaryReport(final ReportContext config) {
		super(Messages.translate("menu.report.http_headers.summary"), config);
		// TreeMap keeps names in natural String order, so rows come out sorted, and names that
		// differ only in case are counted separately.
		requestCounts = new TreeMap<>();
		responseCounts = new TreeMap<>();
	}

	// ****************************************
	@Override
	protected final void writeContent(final SegmentInfo info, final ReportWriter writer) {
		var data = results.getElements(InternalSeoElement.all);
		for (var d : data) {
			// Every element is cast to PageRecord; an element of any other type throws
			// ClassCastException.
			var lr = (PageRecord) d;
			// Request headers go into requestCounts and response headers into responseCounts, so
			// each table is titled from its own map.
			lr.getRequestHeaders().getValues().forEach(h -> countHeader(h, requestCounts));
			lr.getResponseHeaders().getValues().forEach(h -> countHeader(h, responseCounts));
			// Progress advances once per record, not once per header.
			updateProgress(writer);
		}
		writeTable(writer, Messages.translate("http_headers.details.request"), requestCounts);
		writer.writeBlankRow();
		writeTable(writer, Messages.translate("http_headers.details.response"), responseCounts);
	}

	// ****************************************
	private static void writeTable(final ReportWriter writer, final String title, final Map<String, Integer> counts) {
		writer.writeRow(Collections.singletonList(title));
		writer.writeRow(columnHeaders);
		for (var values : counts.entrySet()) {
			writer.appendRow(List.of(values.getKey(), values.getValue()));
		}
	}

	// ****************************************
	private static void countHeader(final HttpHeader h, final Map<String, Integer> counts) {
		// The first occurrence of a name stores 1 and each later one adds 1. A name sent on three
		// pages, or three times on one page, ends at 3.
		counts.compute(h.getName(), (n, i) -> i == null ? 1 : i + 1);
	}
}
