/*
 * Counts how often each request header and each response header appears across the items fetched
 * for one filter, then writes two table sections. Each section is a title row, a column heading
 * row, and one row per header with its count. The counts sit in two instance TreeMaps that fill
 * during the item loop and are read only after it, so rows come out in natural String order of the
 * header key.
 */
package seo.spider.g;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import seo.spider.config.SegmentInfo;

/**
 * Home to the reporting functionality that summarises HTTP headers.
 */
final class HttpHeadersSummaryReport extends id1491090013<id990626564> {

	private static final List<String> HEADERS = List
			.of(uk.co.mivotor.seospider.w.id1986286646.id1986286646("http_headers.details.column.name"),
					uk.co.mivotor.seospider.w.id1986286646.id1986286646("occurrences"));

	private final Map<String, Integer> requestCounts = new TreeMap<>();
	private final Map<String, Integer> responseCounts = new TreeMap<>();

	/**
	 * Creates a new instance of this report.
	 *
	 * @param reporter responsible for initiating execution of this report
	 */
	HttpHeadersSummaryReport(final id990626564 reporter) {
		super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.report.http_headers.summary"), reporter);
	}

	@Override
	protected final void id1986286646(final SegmentInfo segment, final uk.co.mivotor.utils.t.id247932021 table) {
		final uk.co.mivotor.seospider.J.id234677204 details =
				id185793919.id1986286646(seo.spider.seoelements.id1226632114.id1986286646);
		for (final uk.co.mivotor.seospider.data.id911857524 info : details) {
			info.id1666320373().id1986286646()
					.forEach(header -> countHeader(header, requestCounts));
			info.id662404217().id1986286646()
					.forEach(header -> countHeader(header, responseCounts));

			// Called once per item, after that item's request and response headers have been added
			// to the maps.
			id185793919(table);
		}

		// The request section is written first and the response section second, with the
		// argument-less table call between them.
		writeSection(table, uk.co.mivotor.seospider.w.id1986286646.id1986286646("http_headers.details.request"),
				requestCounts);
		table.id1986286646();
		writeSection(table, uk.co.mivotor.seospider.w.id1986286646.id1986286646("http_headers.details.response"),
				responseCounts);
	}

	private static void writeSection(final uk.co.mivotor.utils.t.id247932021 table,
									 final String section,
									 final Map<String, Integer> counts) {
		table.id1986286646(Collections.singletonList(section));
		table.id1986286646(HEADERS);

		for (final Map.Entry<String, Integer> entry : counts.entrySet()) {
			table.id142006137(List.of(entry.getKey(), entry.getValue()));
		}
	}

	private static void countHeader(
			final uk.co.mivotor.seospider.data.d.id1986286646 header,
			final Map<String, Integer> counts) {
		// The counts map is keyed by the String that header.id1986286646() returns. A new key
		// starts at 1 and each repeat adds 1, so two items each carrying "Accept" give Accept → 2.
		// Keys are compared exactly, so "Accept" and "accept" become separate rows.
		counts.compute(header.id1986286646(), (t, u) -> u == null ? 1 : u + 1);
	}

}
