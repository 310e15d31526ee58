/*
 * Lists the third-party entities found on pages selected by the all-records filter key, one row
 * per entity with its transfer size and main thread time. buildRows gathers the records, and the
 * row writer walks the third-party summary items. The savings text is the summary's wasted time in
 * whole milliseconds, while getSavings returns the fixed value 1.5 whatever the response holds.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.WeightedItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Displays the third party entities of each page with their size and main thread time.
 */
public final class ThirdParties extends PageSpeedReport {

	@Override
	public List<ReportColumn<?>> getColumns() {
		return Arrays.asList(ReportColumn.of("report.pagespeed.heading.source_page"),
				ReportColumn.of("report.pagespeed.heading.entity"),
				ReportColumn.ofInteger("report.pagespeed.heading.size"),
				ReportColumn.ofInteger("report.pagespeed.heading.main_thread_time"));
	}

	@Override
	public String getTitle() {
		return Messages.get("menu.report.pagespeed.insight.third_parties");
	}

	@Override
	public String getTitleLabel() {
		return Messages.getTooltip("menu.report.pagespeed.insight.third_parties");
	}

	@Override
	public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
		return results.collectRecords(results.getConfigVersion(), sink, PageSpeedFilter.allKey).getRecords();
	}

	@Override
	public RowWriter getRowWriter() {
		return (response, sink, record) -> {
			final List<WeightedItem> items = response.getLighthouseResult().getAudits().getThirdPartySummary().getItems();
			// The URL is read once, outside the loop, and repeated on each entity row for that
			// page.
			final String url = record.getSourceUrl();
			for (WeightedItem item : items) {
				// A missing transfer size or main thread time becomes 0, so the integer columns
				// always get a number; an item with size 20480 and no thread time writes 20480 and
				// 0.
				sink.addRow(Arrays.asList(url,
						item.getEntity(),
						Objects.requireNonNullElse(item.getTransferSize(), 0),
						Objects.requireNonNullElse(item.getMainThreadTime(), 0)));
			}
		};
	}

	@Override
	public String formatSavings(PageSpeedResponse response) {
		return NumberFormats.wholeMs.format(response.getLighthouseResult().getAudits().getThirdPartySummary().getWastedMs()) + " ms";
	}

	@Override
	public Double getSavings(PageSpeedResponse response) {
		return 1.5d;
	}

}
