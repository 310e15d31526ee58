/*
 * Reports DOM size statistics from the Lighthouse DOM size audit for pages matching the DOM size
 * filter key. buildRows supplies the records, and the row writer expands each page into three rows
 * (total elements, the node with most children, and the deepest node) to fill the five columns in
 * getColumns. formatSavings shows the element count, while getSavings passes through the audit
 * score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.AuditFilters;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Displays the Optimize DOM size.
 */
final class DomSize extends PageSpeedReport {

	@Override
	public List<ReportColumn<?>> getColumns() {
		// The value column is integer-typed and is the fifth cell of every row the writer adds, so
		// column order here must match the row lists below.
		return Arrays.asList(ReportColumn.of("report.pagespeed.heading.url"),
				ReportColumn.of("report.pagespeed.heading.statistic"),
				ReportColumn.of("report.pagespeed.heading.selector"),
				ReportColumn.of("report.pagespeed.heading.snippet"),
				ReportColumn.ofInteger("report.pagespeed.heading.value"));
	}

	@Override
	public String getTitle() {
		return Messages.get("menu.report.pagespeed.insight.optimize_dom_size");
	}
	
	@Override
	public String getTitleLabel() {
		return Messages.getTooltip("menu.report.pagespeed.insight.optimize_dom_size");
	}

	@Override
	public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
		return results.collectRecords(results.getConfigVersion(), sink, PageSpeedFilter.domSizeKey).getRecords();
	}

	@Override
	public RowWriter getRowWriter() {
		return (response, sink, record) -> {
			final AuditFilters domSize = response.getLighthouseResult().getAudits().getDomSize();
			// The total row leaves selector and snippet empty because a total count has no single
			// node; statistic labels are fixed English strings, not message keys like the
			// headings.
			sink.addRow(Arrays.asList(record.getSourceUrl(), "Total elements", "", "", domSize.getTotalElements()));
			// The same source URL repeats on all three rows, so a page with 1500 elements, a node
			// with 120 children and depth 32 gives three rows carrying 1500, 120 and 32.
			sink.addRow(Arrays.asList(record.getSourceUrl(), "Most children", domSize.getMostChildren().getNode().getSelector(),
					domSize.getMostChildren().getNode().getSnippet(), domSize.getMostChildren().getValue()));
			sink.addRow(Arrays.asList(record.getSourceUrl(), "DOM depth", domSize.getDomDepth().getNode().getSelector(),
					domSize.getDomDepth().getNode().getSnippet(), domSize.getDomDepth().getValue()));
		};
	}
	
	@Override
	public String formatSavings(PageSpeedResponse response) {
		// Concatenation yields text such as "1500 Elements".
		return response.getLighthouseResult().getAudits().getDomSize().getTotalElements() + " Elements";
	}

	@Override
	public Double getSavings(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getDomSize().getScore();
	}

}
