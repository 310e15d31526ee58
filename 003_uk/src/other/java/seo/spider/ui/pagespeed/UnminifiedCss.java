/*
 * Lists CSS resources on pages matching the unminified CSS filter key, one row per resource with
 * its total size and wasted bytes. buildRows supplies the records, and the row writer walks the
 * audit's detail items. Besides the title, savings text and score pass-through, it overrides
 * getSavingsMs and getSavingsBytes with the audit's overall figures, and getScore with the summed
 * resource size.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ResourceItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Displays CSS files that could be minified, with their size and potential byte savings.
 */
final class UnminifiedCss extends PageSpeedReport {

	@Override
	public List<ReportColumn<?>> getColumns() {
		return Arrays.asList(
				ReportColumn.of("report.pagespeed.heading.source_page"),
				ReportColumn.of("report.pagespeed.heading.url"),
				ReportColumn.ofInteger("report.pagespeed.heading.size"),
				ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes"));
	}

	@Override
	public String getTitle() {
		return Messages.get("menu.report.pagespeed.unminifiedcss");
	}
	
	@Override
	public String getTitleLabel() {
		return Messages.getTooltip("menu.report.pagespeed.unminifiedcss");
	}

	@Override
	public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
		return results.collectRecords(results.getConfigVersion(), sink, PageSpeedFilter.unminifiedCssKey).getRecords();
	}

	@Override
	public RowWriter getRowWriter() {
		return (response, sink, record) -> {
			final List<ResourceItem> items = response.getLighthouseResult().getAudits().getUnminifiedCss().getDetails().getItems();
			// Each item becomes one row; a page whose audit lists no items contributes nothing.
			for (ResourceItem item : items) {
				sink.addRow(Arrays.asList(record.getSourceUrl(),
						item.getUrl(),
						item.getTotalBytes(),
						item.getWastedBytes()));
			} 
		};
	}
	
	@Override
	public String formatSavings(PageSpeedResponse response) {
		// The number comes from getSavingsMsValue, inherited from the base report, and is
		// formatted as whole milliseconds.
		return NumberFormats.wholeMs.format(getSavingsMsValue(response)) + " ms"; 
	}

	@Override
	Integer getSavingsMs(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getUnminifiedCss().getDetails().getOverallSavingsMs();
	}

	@Override
	public double getScore(PageSpeedResponse response) {
		// Sums total bytes over every item, so files of 1000 and 500 bytes give 1500.0, and an
		// empty item list gives 0.0.
		return response.getLighthouseResult().getAudits().getUnminifiedCss().getDetails().getItems()
				.stream().mapToDouble(ResourceItem::getTotalBytes).sum();
	}
	
	@Override
	Integer getSavingsBytes(PageSpeedResponse response) {
		// Reads the audit's own overall byte figure rather than adding up the per-item wasted
		// bytes shown in the rows.
		return response.getLighthouseResult().getAudits().getUnminifiedCss().getDetails().getOverallSavingsBytes();
	}

	@Override
	public Double getSavings(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getUnminifiedCss().getScore();
	}
		
}
