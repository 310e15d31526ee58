/*
 * Builds the ordered list of report columns for the crawl overview and custom summary reports.
 * Each column is made through ColumnBuilder from a label key or localized texts and a lambda that
 * maps a segment and a ColumnSelectionReport to the cell text. reportsFor adds fixed crawl rows,
 * count rows, one row per SEO element filter, ten depth rows, twenty top-link pairs, ten
 * response-time buckets and four issue counts, in that order. The lambdas are only stored here and
 * run later for each segment. summaryColumns reuses the same list, and countIssues serves the
 * issue rows.
 */
package seo.spider.reports;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.DepthStats;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Plain config class containing the list of column definitions used for the crawl overview and custom summary reports.
 */
public final class Link {

	/**
	 * Builds the list of {@link Report} objects describing all the columns in the crawl overview report.
	 *
	 * @param spiderConfig The persistable state, may be null
	 *
	 * @return An immutable list {@link Report} objects
	 */
	public static List<Report> reportsFor(SpiderConfigPersistableState spiderConfig) {
		// Rows are added in display order; the report columns appear exactly in the order of this
		// list, so inserting a row shifts every later column.
		List<Report> list = new ArrayList<>();

		// first 'Site Crawled' row.
		list.add(new ColumnBuilder().column("report.crawloverview.site_crawled")
			.mapWith((segment, data) -> data.getReportData().findFirstPending()
																										 .map(uk.co.mivotor.seospider.data.PageRecord::getUrl).orElse(""))
			.getSource());

		// Start date and time both read the same crawl start value, formatted two ways.
		list.add(new ColumnBuilder().column("report.crawloverview.start_date")
			.mapWith((segment, data) -> DateTimeFormatting.formatDate(
				data.getReportData().getPerformanceMonitor()
					.getCrawlStartTime()))
			.getSource());
		list.add(new ColumnBuilder().column("report.crawloverview.start_time")
			.mapWith((segment, data) -> DateTimeFormatting.formatTime(
				data.getReportData().getPerformanceMonitor()
					.getCrawlStartTime()))
			.getSource());
		// Elapsed is read from the performance monitor's getAverageResult and rendered with
		// toHoursMinutesSeconds; it is not computed from the start time above.
		list.add(new ColumnBuilder().column("report.crawloverview.elapsed")
			.mapWith((segment, data) -> data.getReportData().getPerformanceMonitor()
				.getAverageResult().toHoursMinutesSeconds())
			.getSource());

		// Report date and time use the clock at the moment each row is evaluated, not the crawl
		// time, so they differ between runs over the same crawl.
		list.add(new ColumnBuilder().column("report.crawloverview.report_date")
			.mapWith((segment, data) -> LocalDate.now().format(DateTimeFormatter.ISO_DATE))
			.getSource());
		// LocalDate.now and LocalTime.now both use the system default time zone, and each reads
		// the clock separately.
		list.add(new ColumnBuilder().column("report.crawloverview.report_time")
			.mapWith((segment, data) -> DateTimeFormatting.formatIsoTime(LocalTime.now()))
			.getSource());

		// The next four rows read per-segment counters from getStats(), keyed by segment.getIdx().
		// Each int is printed with Integer.toString, so it has no grouping separators.
		list.add(new ColumnBuilder().column("report.crawloverview.total_urls_encountered")
			.mapWith((segment, data) -> Integer.toString(data.getReportData().getStats()
				.getSegmentInternalCount(segment.getIdx())))
			.getSource());
		list.add(new ColumnBuilder().column("report.crawloverview.total_urls_crawled")
			.mapWith((segment, data) -> Integer.toString(data.getReportData().getStats()
				.getSegmentRedirects(segment.getIdx())))
			.getSource());
		list.add(new ColumnBuilder().column("report.crawloverview.total_internal_blocked")
			.mapWith((segment, data) -> Integer.toString(data.getReportData().getStats()
				.getSegmentUrlCount(segment.getIdx())))
			.getSource());
		list.add(new ColumnBuilder().column("report.crawloverview.total_external_blocked")
			.mapWith((segment, data) -> Integer.toString(data.getReportData().getStats()
				.getSegmentErrors(segment.getIdx())))
			.getSource());
		// URLs displayed is the internal count plus the external count under the same filter, so
		// it always equals the sum of the two rows that follow.
		list.add(new ColumnBuilder().column("report.crawloverview.urls_displayed")
			.mapWith((segment, data) -> {
				final seo.spider.seoelements.CrawlDiffType filterToUse = data.getSeoElements();
				// Both counts are ints and are added before formatting; for example, 120 internal
				// rows and 30 external rows give "150".
				return Integer.toString(data.getResults()
																	 .getInternalRowCount(segment.getIdx(), filterToUse)
																+ data.getResults()
																			.getExternalRowCount(segment.getIdx(), filterToUse));
			})
			.getSource());

		// Uses the same filter lookup as the row above but counts internal rows only.
		list.add(new ColumnBuilder().column("report.crawloverview.total_internal_urls")
			.mapWith((segment, data) -> {
				final seo.spider.seoelements.CrawlDiffType filterToUse = data.getSeoElements();
				final int number = data.getResults()
															.getInternalRowCount(segment.getIdx(), filterToUse);
				return Integer.toString(number);
			})
			.getSource());

		list.add(new ColumnBuilder().column("report.crawloverview.total_external_urls")
			.mapWith((segment, data) -> {
				final seo.spider.seoelements.CrawlDiffType filterToUse = data.getSeoElements();
				final int number = data.getResults()
															.getExternalRowCount(segment.getIdx(), filterToUse);
				return Integer.toString(number);
			})
			.getSource());

		// Indexable and non-indexable counts come from the segment overview in getStats, not from
		// the filtered row counts, so getSeoElements does not affect them.
		list.add(new ColumnBuilder().column("report.crawloverview.total_internal_indexable_urls")
			.mapWith((segment, data) -> Integer.toString(
				data.getReportData().getStats()
					.getSegmentOverview(segment.getIdx()).getIndexable()))
			.getSource());
		list.add(new ColumnBuilder().column("report.crawloverview.total_internal_non_indexable_urls")
			.mapWith((segment, data) -> Integer.toString(
				data.getReportData().getStats()
					.getSegmentOverview(segment.getIdx()).getNonIndexable()))
			.getSource());

		// one row per SEO element filter
		for (seo.spider.seoelements.SeoElementTab element : seo.spider.seoelements.SeoElementTab.values()) {
			// UNDEF and PARITY are skipped, so neither gets a row.
			if (element != seo.spider.seoelements.SeoElementTab.UNDEF && element != seo.spider.seoelements.SeoElementTab.PARITY) {
				List<SeoElementFilterKey> filterKeys;
				// With no config the element's default filter keys are used; this is the path
				// schedulerRows takes.
				if (spiderConfig != null) {
					// The config decides which filter keys a tab has, so the number and order of
					// the columns that follow can change with the config.
					filterKeys = element.getFilterKeys(spiderConfig);
				}
				else {
					filterKeys = seo.spider.seoelements.SeoElementTab.getKeysForTab(element);
				}

				// Each remaining key adds one column, in the order of the tab values and then of
				// the key list.
				for (SeoElementFilterKey key : filterKeys) {
					// UNKNOWN keys are skipped so no row is made for them.
					if (key != SeoElementFilterKey.UNKNOWN) {
						// TabFilter supplies both texts for the column: its localized name once
						// and its dev name for the other two arguments.
						uk.co.mivotor.seospider.export.tasks.TabFilter filter = new uk.co.mivotor.seospider.export.tasks.TabFilter(element, key);
						// The cell is the size of getFilteredItems for this segment and key. The
						// key is a fresh loop variable on each pass, so each lambda keeps its own
						// key.
						list.add(new ColumnBuilder().columnWithTexts(
										 filter.getLocalizedName(), filter.getDevName(), filter.getDevName())
										 .mapWith(
											 (caSegment, data) -> Integer.toString(
												 data.getFilteredItems(caSegment.getIdx(), key)
													 .size()))
										 .getSource());

					}
				}
			}
		}

		// depth
		for (int i = 1; i <= 10; i++) {
			// Depths 1 to 9 are labelled plainly and the tenth as "10+"; index temp = i - 1 reads
			// slots 0 to 9 of the SUCCESS depth list, which must hold at least ten entries.
			String depth = Integer.toString(i);
			if (i == 10) {
				depth = depth + "+";
			}
			// A final copy of i is needed for the lambda; capturing i itself is not allowed
			// because it changes.
			final int temp = i - 1;
			// For i = 3 the label argument is "3" and the cell reads slot 2 of the SUCCESS counts.
			// If that list has fewer than temp + 1 entries, get throws.
			list.add(new ColumnBuilder().columnWithArgs("report.custom_summary_report.depth",
							depth)
										 .mapWith((segment, data) ->
															 Integer.toString(
																 data.getReportData()
																		 .getStats()
																		 .getDepthStats(segment.getIdx())
																		 .getCounts(DepthStats.Category.SUCCESS)
																		 .get(temp)))
										 .getSource());
		}

		// top links
		for (int i = 0; i < 20; i++) {
			// Twenty pairs of rows, URL then inlink count, labelled 1 to 20 but indexed 0 to 19.
			final int index = i;
			// The BiFunction is cast inline so that andThen can be chained onto it. It fetches the
			// item at idx, and the andThen step turns it into the URL, or "" when the item is
			// absent.
			list.add(new ColumnBuilder()
				.columnWithArgs("report.custom_summary_report.top_links_url", i + 1)
				.mapWith((segment, data) ->
												((BiFunction<ColumnSelectionReport, Integer, Optional<uk.co.mivotor.seospider.stats.SegmentItem>>) (crawlData, idx) -> {
													// The segment item list is fetched again on every
													// evaluation, so each of the twenty URL columns
													// calls getSegmentItems on its own.
													final List<uk.co.mivotor.seospider.stats.SegmentItem> segmentItems =
														crawlData.getReportData().getStats()
																				.getSegmentItems(segment.getIdx());

													// Lists shorter than twenty give an empty Optional,
													// so missing positions render as an empty string
													// rather than throwing.
													return Optional.ofNullable(idx < segmentItems.size() ? segmentItems.get(idx) : null);
												})
												.andThen(opt -> opt.map(uk.co.mivotor.seospider.stats.SegmentItem::getUrl).orElse(""))
												.apply(data, index))

				.getSource());
			// Mirrors the URL row at the same index, so the URL and the inlink count of a pair
			// always come from the same list position. The count is printed through
			// Object::toString, or as "" when the item is absent.
			list.add(new ColumnBuilder().columnWithArgs("report.custom_summary_report.top_links_num_inlinks",
							i + 1)
										 .mapWith((segment, data) ->
															 ((BiFunction<ColumnSelectionReport, Integer, Optional<uk.co.mivotor.seospider.stats.SegmentItem>>) (crawlData, idx) -> {
																 final List<uk.co.mivotor.seospider.stats.SegmentItem> segmentItems =
																	 crawlData.getReportData().getStats()
																							 .getSegmentItems(segment.getIdx());
																 return Optional.ofNullable(idx < segmentItems.size() ? segmentItems.get(idx) : null);
															 })
																.andThen(opt -> opt.map(uk.co.mivotor.seospider.stats.SegmentItem::getCount)
																							 .map(Object::toString).orElse(""))
																.apply(data, index))

										 .getSource());

		}

		// response times
		for (int i = 1; i <= 10; i++) {
			// Buckets 0 to 8 get a range label (i - 1 to i); the tenth row uses the max label,
			// reading slot 9, so the list needs ten entries.
			final int temp = i - 1;
			// For i = 1 the range arguments are 0 and 1 and slot 0 is read; for i = 9 they are 8
			// and 9 and slot 8 is read.
			if (i < 10) {
				list.add(new ColumnBuilder()
					.columnWithArgs("report.custom_summary_report.response_times",
						i - 1, i)
					.mapWith((segment, data) -> Integer.toString(
						data.getReportData()
								.getStats()
								.getResponseTimes(
									segment.getIdx())
								.getBuckets()
								.get(temp)))
					.getSource());
			}
			else {
				// The last bucket passes only i = 10 as its label argument but still reads slot 9.
				list.add(new ColumnBuilder()
					.columnWithArgs("report.custom_summary_report.response_times_max", i)
					.mapWith((segment, data) -> Integer.toString(
						data.getReportData()
								.getStats()
								.getResponseTimes(
									segment.getIdx())
								.getBuckets()
								.get(temp)))
					.getSource());
			}
		}

		// issues
		list.add(new ColumnBuilder()
			.column("report.crawloverview.total_no_of_issues")
			.mapWith((segment, data) -> countIssues(segment, data, null))
			.getSource());

		// Passing null counts every severity; each typed row filters on one severity, so the three
		// typed rows sum to the total only if those are the only severities.
		list.add(new ColumnBuilder()
			.column("report.crawloverview.no_of_issues")
			.mapWith((segment, data) -> countIssues(segment, data,
				uk.co.mivotor.seospider.issues.IssueType.ISSUE))
			.getSource());

		list.add(new ColumnBuilder()
			.column("report.crawloverview.no_of_warnings")
			.mapWith((segment, data) -> countIssues(segment, data,
				uk.co.mivotor.seospider.issues.IssueType.WARNING))
			.getSource());

		list.add(new ColumnBuilder()
			.column("report.crawloverview.no_of_opportunities")
			.mapWith((segment, data) -> countIssues(segment, data,
				uk.co.mivotor.seospider.issues.IssueType.OPPORTUNITY))
			.getSource());

		// The list is wrapped unmodifiable so callers cannot add or reorder columns.
		return Collections.unmodifiableList(list);
	}

	/**
	 * The report columns as scheduler entries, built with the default filters.
	 */
	public static List<uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn> summaryColumns() {
		// Built from rows(null), so scheduler columns always use default filter keys regardless of
		// user config.
		return reportsFor(null).stream()
			.map(c -> new uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn(c.getLocalizedName(),
				c.getEnglishName()))
			.toList();
	}

	/**
	 * Counts the number of issues of the given type (or all severities when {@code issueType} is
	 * {@code null}).
	 */
	private static String countIssues(SegmentInfo segment,
																		ColumnSelectionReport data,
																		uk.co.mivotor.seospider.issues.IssueType issueType) {
		// typeFilter is built once per call. Every issue row, typed or not, counts items from
		// limitsFor(DiffType.CRAWL) for this segment only.
		final Predicate<uk.co.mivotor.seospider.issues.Issue> typeFilter =
			issueType != null
			?                   issue -> issue.getType() == issueType
			: uk.co.mivotor.utils.progress.Predicates.alwaysTrue();

		// Counts issues of the CRAWL result for this segment; mapToInt(1).sum() yields 0 for an
		// empty list.
		return Integer.toString(data.getFilterConfig()
																.limitsFor(seo.spider.results.DiffType.CRAWL)
																.getItems(segment.getIdx())
																.stream()
																.filter(typeFilter)
																.mapToInt(issue -> 1)
																.sum());
	}
}
