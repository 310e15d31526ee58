/*
 * Lists pages flagged under the mobile usability content-size key, one row per page giving its URL
 * and the Lighthouse content-width explanation text. buildRows selects the records, and
 * getRowWriter turns each record plus its PageSpeed response into a row. The savings methods
 * report a fixed "issue found" message and the audit score rather than a measured saving.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.MobileUsabilityElements;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Displays pages whose content is not sized correctly for the viewport.
 */
public final class ContentWidth extends PageSpeedReport {

	@Override
	public List<ReportColumn<?>> getColumns() {
		return List.of(ReportColumn.of("report.pagespeed.heading.source_page"),
				ReportColumn.of("report.pagespeed.heading.explanation"));
	}

	@Override
	public String getTitle() {
		return Messages.get("menu.report.pagespeed.content_not_sized_correctly");
	}

	@Override
	public String getTitleLabel() {
		return Messages.getTooltip("menu.report.pagespeed.content_not_sized_correctly");
	}

	@Override
	public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
		return results.collectRecords(results.getConfigVersion(), sink, MobileUsabilityElements.contentNotSizedKey).getRecords();
	}

	@Override
	public RowWriter getRowWriter() {
		return (response, sink, record) -> {
			// When the audit has no display value, the explanation cell becomes an empty string,
			// so each page still yields exactly one two-column row matching getColumns.
			sink.addRow(Arrays.asList(
					record.getSourceUrl(),
					response.getLighthouseResult().getAudits().getContentWidth().getDisplayValue().orElse("")));
		};
	}

	@Override
	public String formatSavings(PageSpeedResponse response) {
		return Messages.get("pagespeed.issue_found");
	}

	@Override
	public Double getSavings(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getContentWidth().getScore();
	}

}
