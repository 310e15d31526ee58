/*
 * Summarises browser console messages across pages. It takes the pages from three filters (JS
 * errors, JS warnings and Chrome issues), loads each page's console data in a MultiThreadedWorker
 * task, and merges one count per message and source key into a concurrent map. After the worker
 * closes, it sorts the summed entries and writes one row each: message, source, number of affected
 * pages and sample URLs. Progress is posted once per page and reported again for each written row.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.console.ChromeConsoleData;
import uk.co.mivotor.seospider.console.ConsoleDataStore;
import uk.co.mivotor.seospider.console.ConsoleItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.report.ReportWriter;

/**
 * Javascript Errors Summary Report
 */
public final class JavascriptErrorSummaryReport extends ReportTask {

	public JavascriptErrorSummaryReport(final ReportContext context) {
		// The report name is a fixed English string, not a translated message.
		super("Javascript Errors, Warnings and Issues Summary Report", context);
	}

	@Override
	protected void writeBody(final ReportWriter writer) {
		writer.writeHeader(Arrays.asList(
			Messages.get("report.javascript_error_summary.heading.level"),
			Messages.get("report.javascript_error_summary.heading.description"),
			Messages.get("report.javascript_error_summary.heading.no_affected"),
			Messages.get("report.javascript_error_summary.heading.sample_affected")
		));

		// report progress
		reportProgress(writer);

		// get urls to export
		final ScopedUrlList jsErrors = context.getUrlList(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS);
		final ScopedUrlList jsWarnings = context.getUrlList(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_WARNINGS);
		final ScopedUrlList chromeIssues = context.getUrlList(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_CHROME_ISSUES);

		// A set, so a page found by more than one of the three filters is loaded only once, and
		// total counts distinct pages.
		final Set<AbstractCacheableData> urlsToExport = new HashSet<>();
		urlsToExport.addAll(jsErrors.getUrls());
		urlsToExport.addAll(jsWarnings.getUrls());
		urlsToExport.addAll(chromeIssues.getUrls());

		// setup progress update
		final IntegerProperty progress = new SimpleIntegerProperty(0);
		final int total = urlsToExport.size();

		// ConcurrentHashMap.merge is atomic for each key, so tasks running at the same time can
		// combine counts for the same key without losing updates.
		final ConcurrentMap<ConsoleKey, ConsoleCount> summaryMap = new ConcurrentHashMap<>();

		// error/warning job - per url
		try (MultiThreadedWorker worker = new MultiThreadedWorker()) {
			// resolve items for each url
			for (final AbstractCacheableData sourceRecord : urlsToExport) {
				worker.execute(() -> {
					final ChromeConsoleData data = ConsoleDataStore.loadData(sourceRecord);
					// seen is local to one page. A message logged three times on the same page
					// still adds only one ConsoleCount with that page's URL.
					final Set<ConsoleKey> seen = new HashSet<>();
					for (final ConsoleItem item : data.getSortedItems()) {
						final ConsoleKey key = new ConsoleKey(item.getMessage(), item.getSource());
						// count each key at most once per url
						if (!seen.contains(key)) {
							summaryMap.merge(
								key,
								new ConsoleCount(1, sourceRecord.getUrl()),
								ConsoleCount::combine
							);
						}
						seen.add(key);
					}
				}, () -> {
					// report progress
					context.getTaskQueue().add(new SpiderTaskUpdate(reportName, progress.get(), total));
					// The update is posted before incrementing, so the first update sent reports 0
					// of total.
					progress.set(progress.get() + 1);
				});
			}
		}

		final Map<ConsoleKey, ConsoleCount> view = summaryMap;
		final ReportWriter out = writer;
		// order by level, then most affected first, then by description
		final Comparator<SummaryRow> rowComparator = (left, right) -> {
			int rank = left.key.compareTo(right.key);
			if (rank == 0) {
				rank = Integer.compare(right.count, left.count);
			}
			if (rank == 0) {
				rank = left.source.compareTo(right.source);
			}
			return rank;
		};
		final Set<SummaryRow> rows = view.entrySet().stream()
			.map((e) -> SummaryRow.of(e.getKey(), e.getValue()))
			.collect(Collectors.toCollection(() -> new TreeSet<>(rowComparator)));

		for (final SummaryRow row : rows) {
			// Cells are written in the order message, source, count, sample URLs.
			out.writeRow(Arrays.asList(
				row.key().getMessage(),
				row.source(),
				Integer.valueOf(row.count()),
				row.sampleUrls()
			));

			reportProgress(out);
		}
	}

}
