/*
 * Lists pages matching the viewport-not-set key whose Lighthouse viewport audit shows no usable
 * viewport element. The row writer checks only the first audit detail item and, when the check
 * passes, adds a single-column row holding the page URL. The savings text is a fixed "issue found"
 * message, and getSavings passes through the viewport audit score.
 */
package seo.spider.ui.pagespeed;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.MobileUsabilityElements;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Displays pages where no viewport element is set.
 */
public final class ViewportNotSet extends PageSpeedReport {

	@Override
	public List<ReportColumn<?>> getColumns() {
		return List.of(ReportColumn.of("report.pagespeed.heading.source_page"));
	}

	@Override
	public String getTitle() {
		return Messages.get("menu.report.pagespeed.insight.viewport_not_set");
	}

	@Override
	public String getTitleLabel() {
		return Messages.getTooltip("menu.report.pagespeed.insight.viewport_not_set");
	}

	@Override
	public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
		return results.collectRecords(results.getConfigVersion(), sink, MobileUsabilityElements.viewportNotSetKey).getRecords();
	}

	@Override
	public RowWriter getRowWriter() {
		return (response, sink, record) -> {
			final String url = record.getSourceUrl();
			// No items, no node or an empty snippet all mean that the viewport is missing
			final Optional<Boolean> optional = response.getLighthouseResult().getAudits().getViewport().getDetails()
					.getItems().stream().findFirst().map(detail -> detail.getNode() == null || detail.getNode().getSnippet().isEmpty());
			// Only the first item is examined and any later items are ignored. A first item whose
			// node has a non-empty snippet maps to false, which is the only case where the page
			// adds no row.
			if (optional.orElse(true)) {
				sink.addRow(Collections.singletonList(url));
			}
		};
	}

	@Override
	public String formatSavings(PageSpeedResponse response) {
		return Messages.get("pagespeed.issue_found");
	}

	@Override
	public Double getSavings(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getViewport().getScore();
	}

}
