/*
 * Breaks each page's Lighthouse main-thread work into seven timing categories, one row per page
 * matching the main thread filter key. buildRows supplies the records. The row writer reads the
 * breakdown once and writes the times in the same order as the integer columns declared in
 * getColumns, so the two lists must be changed together. formatSavings renders the audit's numeric
 * value in milliseconds, and getSavings passes through the audit score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.MainThreadBreakdown;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Displays the breakdown of main thread work (scripting, rendering etc.).
 */
final class MainThreadWorkBreakdown extends PageSpeedReport {

	@Override
	public List<ReportColumn<?>> getColumns() {
		// Eight columns: the source page followed by seven integer time columns. Adding a column
		// here needs a value at the same position in the row writer, otherwise later cells shift
		// under the wrong headings.
		return Arrays.asList(ReportColumn.of("report.pagespeed.heading.source_page"),
				ReportColumn.ofInteger("report.pagespeed.heading.script_evaluation"),
				ReportColumn.ofInteger("report.pagespeed.heading.style_layout"),
				ReportColumn.ofInteger("report.pagespeed.heading.other"),
				ReportColumn.ofInteger("report.pagespeed.heading.script_parsing_compilation"),
				ReportColumn.ofInteger("report.pagespeed.heading.parse_html_css"),
				ReportColumn.ofInteger("report.pagespeed.heading.rendering"),
				ReportColumn.ofInteger("report.pagespeed.heading.garbage_collection"));
	}

	@Override
	public String getTitle() {
		return Messages.get("menu.report.pagespeed.mainthreadbreakdown");
	}
	
	@Override
	public String getTitleLabel() {
		return Messages.getTooltip("menu.report.pagespeed.mainthreadbreakdown");
	}

	@Override
	public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
		return results.collectRecords(results.getConfigVersion(), sink, PageSpeedFilter.mainThreadKey).getRecords();
	}

	@Override
	public RowWriter getRowWriter() {
		return (response, sink, record) -> {
			final MainThreadBreakdown breakdown = response.getLighthouseResult().getAudits().getMainThreadBreakdown();
			// Paint, composite and render time fill the rendering column, and parse HTML time
			// fills the parse HTML and CSS column.
			sink.addRow(Arrays.asList(record.getSourceUrl(),
					breakdown.getScriptEvaluationTime(),
					breakdown.getStyleLayoutTime(),
					breakdown.getOtherTime(),
					breakdown.getScriptParseCompileTime(),
					breakdown.getParseHtmlTime(),
					breakdown.getPaintCompositeRenderTime(),
					breakdown.getGarbageCollectionTime()));
		};
	}

	@Override
	public String formatSavings(PageSpeedResponse response) {
		final Float value = response.getLighthouseResult().getAudits().getMainThreadBreakdown().getNumericValue();
		// A missing numeric value yields null rather than text; otherwise the value is formatted
		// with the decimalMs pattern and suffixed with " ms".
		return (value != null) ? NumberFormats.decimalMs.format(value) + " ms" : null;
	}

	@Override
	public Double getSavings(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getMainThreadBreakdown().getScore();
	}
	
}
