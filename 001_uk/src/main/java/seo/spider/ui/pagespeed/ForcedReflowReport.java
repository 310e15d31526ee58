/*
 * Defines the PageSpeed report for the forced reflow insight: which crawled URLs feed it, its
 * three columns, and how each response becomes rows. buildRows takes the URLs matched by the
 * FORCED_REFLOW filter, and rowFiller then writes one row per reflow item in each response,
 * pairing the page with the script URL and its reflow time. The summary value and the score read
 * the same insight, with the total reflow time passed through PageSpeedReport's null handling.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ReflowAudit;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

final class ForcedReflowReport extends PageSpeedReport {

	@Override
	public final List<ReportColumn<?>> headings() {
		return Arrays.asList(
				ReportColumn.ofString("report.pagespeed.heading.source_page"),
				ReportColumn.ofString("report.pagespeed.heading.url"),
				ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_ms")
		);
	}

	@Override
	public final String menuTitle() {
		return Messages.translate("menu.report.pagespeed.insight.forced_reflow");
	}

	@Override
	public final String menuTitleString() {
		return Messages.translateRaw("menu.report.pagespeed.insight.forced_reflow");
	}

	@Override
	public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType diffType) {
		// Passes the session's segment count as the segment argument to getFilterResult, together
		// with the requested diff type.
		return results.getFilterResult(results.getSegmentCount() , diffType, PageSpeedFilter.FORCED_REFLOW).urls();
	}

	@Override
	public final LineWriter rowFiller() {
		return (response, builder, diffSide) -> {
			List<ReflowAudit> forcedReflowRowItems = response.getLighthouseResult().getAudits().getForcedReflowInsight().getRowItems();
			// The page URL from diffSide fills the source page column on every row written for
			// this response.
			String diffSideString = diffSide.getUrl();

			for (ReflowAudit audit : forcedReflowRowItems) {
				String url = audit.source().url();
				// Reflow time is rounded to the nearest whole millisecond to fit the integer
				// column; for example 12.5 becomes 13 and 12.4 becomes 12.
				int savingsMs = (int) Math.round(audit.reflowTime().doubleValue());

				builder.appendRow(Arrays.asList(diffSideString, url, savingsMs));
			}
		};
	}

	@Override
	public final String formatValue(PageSpeedResponse response) {
		// timeMsValue goes through the base class, so a null total reflow time is shown as 0 ms
		// rather than failing.
		return NumberFormat.USER.format(timeMsValue(response)) + " ms";
	}

	@Override
	public final Double score2(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getForcedReflowInsight().score();
	}

	@Override
	final Integer timeMs(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits()
				.getForcedReflowInsight().getTotalReflowTimeMs();
	}
}
