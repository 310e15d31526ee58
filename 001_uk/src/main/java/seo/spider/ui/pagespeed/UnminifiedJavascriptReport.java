/*
 * Defines the PageSpeed report for unminified JavaScript: URLs matched by the
 * UNMINIFIED_JAVASCRIPT filter are expanded into one row per script item in the audit details,
 * with its total size and wasted bytes. It overrides all three numeric hooks: timeMs and
 * savingsBytes read totals from the details, and totalBytes sums the item sizes. The summary text
 * formats the savings time in milliseconds through the base class's null handling.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.audit.ByteWasteItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.utils.utils.NumberFormat;

final class UnminifiedJavascriptReport extends PageSpeedReport {

	@Override
	public final List<ReportColumn<?>> headings() {
		return Arrays.asList(
				ReportColumn.ofString("report.pagespeed.heading.source_page"),
				ReportColumn.ofString("report.pagespeed.heading.url"),
				ReportColumn.ofInteger("report.pagespeed.heading.size"),
				ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
		);
	}

	@Override
	public final String menuTitle() {
		return Messages.translate("menu.report.pagespeed.unminifiedjavascript");
	}

	@Override
	public final String menuTitleString() {
		return Messages.translateRaw("menu.report.pagespeed.unminifiedjavascript");
	}

	@Override
	public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType diffType) {
		return results.getFilterResult(results.getSegmentCount(), diffType, PageSpeedFilter.UNMINIFIED_JAVASCRIPT).urls();
	}

	@Override
	public final LineWriter rowFiller() {
		return (response, builder, diffSide) -> {
			List<ByteWasteItem> byteWasteItems =
					response.getLighthouseResult().getAudits().getUnminifiedJavascript().details().items();

			for (ByteWasteItem wasteItem : byteWasteItems) {
				// Each item becomes one row: source page, script URL, total bytes and wasted bytes
				// as an integer, matching the four headings in order.
				builder.appendRow(
					Arrays.asList(
						diffSide.getUrl(),
						wasteItem.url(),
						wasteItem.totalBytes(),
						wasteItem.wastedBytesAsInt()
					)
				);
			}
		};
	}

	@Override
	public final String formatValue(PageSpeedResponse response) {
		// Shows the savings time from timeMs; a null value is shown as 0 ms by the base class.
		return NumberFormat.USER.format(timeMsValue(response)) + " ms";
	}

	@Override
	final Integer timeMs(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getUnminifiedJavascript()
				.details().getSavingsMsAsInt();
	}

	@Override
	public final double totalBytes(PageSpeedResponse response) {
		// Items with a null totalBytes are skipped; for example sizes 1200, null and 800 sum to
		// 2000.0, and an empty item list gives 0.0.
		return response.getLighthouseResult().getAudits().getUnminifiedJavascript().details().items()
				.stream().map(ByteWasteItem::totalBytes).filter(Objects::nonNull).mapToDouble(Number::doubleValue).sum();
	}

	@Override
	final Integer savingsBytes(PageSpeedResponse response) {
		// A null result here is turned into 0 by savingsBytesValue in the base class.
		return response.getLighthouseResult().getAudits().getUnminifiedJavascript()
				.details().getSavingsBytesAsInt();
	}

	@Override
	public final Double score2(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getUnminifiedJavascript().score();
	}
}
