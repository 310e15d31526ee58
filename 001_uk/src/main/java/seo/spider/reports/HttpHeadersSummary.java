/*
 * Counts how often each HTTP header name occurs across all internal pages, with one table for
 * request headers and one for response headers. writeSegment clears the two count maps, walks
 * every page adding its header names, then writes each map as a titled table under a
 * name/occurrences header, with a blank row between the tables. The maps are TreeMaps, so names
 * come out in sorted order. createFinalTask rejects the report when HTTP header extraction was off
 * in the crawl configuration.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeader2;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.utils.utils.ValidationResult;

final class HttpHeadersSummary extends ReportWriter<SpiderReportContext>
{
	/**
	 * Column titles are translated once, when the class is initialised, not on each write.
	 */
	private static final List<String> HEADERS = List.of(Messages.translate("http_headers.details.column.name"), Messages.translate("occurrences"));

	private final Map<String, Integer> requestCounts = new TreeMap<>();
	private final Map<String, Integer> responseCounts = new TreeMap<>();

	HttpHeadersSummary(SpiderReportContext reportContext)
	{
		super(translate("menu.report.http_headers.summary"), reportContext);
	}

	@Override
	protected final void writeSegment(SegmentInfo segmentInfo,
	                                  uk.co.mivotor.utils.export.ReportWriter out) {
		// The maps are fields reused on every call, so clearing them first keeps one segment's
		// counts from adding onto the previous segment's counts.
		requestCounts.clear();
		responseCounts.clear();
		for (PageRecord architecture : context.getFilteredItems(InternalTabFilter.all)) {
			architecture.getRequestHeaders().getHeaders().forEach(header -> countOccurrence(header, requestCounts));
			architecture.getResponseHeaders().getHeaders().forEach(header -> countOccurrence(header, responseCounts));
			// Cancellation is checked after each page, so a long crawl can stop part way through
			// counting.
			checkCancelled(out);
		}

		writeCounts(out, translate("http_headers.details.request"), requestCounts);
		out.writeBlankRow();
		writeCounts(out, translate("http_headers.details.response"), responseCounts);
	}

	@Override
	protected final ValidationResult createFinalTask()
	{
		if (context.getResults().getSpiderConfig().getCrawlConfig().getExtractHttpHeader())
		{
			return ValidationResult.valid();
		}
		return ValidationResult.invalid(translate("report.http_headers.not_configured"));
	}

	private static void writeCounts(uk.co.mivotor.utils.export.ReportWriter wr, String title, Map<String, Integer> counts)
	{
		wr.writeRow(Collections.singletonList(title));
		wr.writeRow(HEADERS);
		for (Map.Entry<String, Integer> e : counts.entrySet())
		{
			wr.appendRow(List.of(e.getKey(), e.getValue()));
		}
	}

	private static void countOccurrence(HttpHeader2 name, Map<String, Integer> counts)
	{
		// Counts by exact header name, so names that differ only in case are counted separately.
		// Repeats on one page each add one: two Set-Cookie response headers on one page and one on
		// another give Set-Cookie 3.
		counts.compute(name.getName(), (s, c) -> c == null ? 1 : c + 1);
	}
}
