/*
 * Lists the elements that a Lighthouse layout shift audit blames for Cumulative Layout Shift, for
 * pages matching the layout shift filter key. buildRows picks the records, and the row writer
 * emits one row per layout shift item, holding the node label, its snippet and that item's score
 * as the contribution. The savings text is the audit's own display value, and the savings number
 * is its numeric value.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.audit.model.LayoutShiftItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Displays elements that are responsible for most of the total Cumulative Layout Shift.
 */
final class LayoutShiftCulprits extends PageSpeedReport {

	@Override
	public List<ReportColumn<?>> getColumns() {
		return Arrays.asList(ReportColumn.of("report.pagespeed.heading.source_page"),
				ReportColumn.of("report.pagespeed.heading.node_label"),
				ReportColumn.of("report.pagespeed.heading.node_snippet"),
				ReportColumn.ofDouble("report.pagespeed.heading.cumulative_layout_shift_contribution"));
	}

	@Override
	public String getTitle() {
		return Messages.get("menu.report.pagespeed.insight.layout_shift_culprits");
	}
	
	@Override
	public String getTitleLabel() {
		return Messages.getTooltip("menu.report.pagespeed.insight.layout_shift_culprits");
	}

	@Override
	public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
		return results.collectRecords(results.getConfigVersion(), sink, PageSpeedFilter.layoutShiftKey).getRecords();
	}

	@Override
	public RowWriter getRowWriter() {
		return (response, sink, record) -> {
			final List<LayoutShiftItem> items = response.getLighthouseResult().getAudits().getLayoutShift().getItems();
			// A page whose audit has an empty item list adds no rows at all, while three items
			// produce three rows sharing the same source URL.
			for (LayoutShiftItem item : items) {
				// The item score goes into the double-typed contribution column, the fourth and
				// last column declared in getColumns.
				sink.addRow(Arrays.asList(record.getSourceUrl(),
						item.getNode().getLabel(),
						item.getNode().getSnippet(),
						item.getScore()));
			}
		};
	}

	@Override
	public String formatSavings(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getLayoutShift().getDisplayValue();
	}

	@Override
	public Double getSavings(PageSpeedResponse response) {
		// Returns the audit's numeric value rather than its score, so it follows the shift amount
		// itself.
		return response.getLighthouseResult().getAudits().getLayoutShift().getNumericValue();
	}
	
}
