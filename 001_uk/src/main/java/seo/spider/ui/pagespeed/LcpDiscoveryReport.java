/*
 * Defines the PageSpeed report for largest contentful paint discovery, built from the URLs matched
 * by the LCP_REQUEST filter. Unlike the list-based reports, rowFiller writes exactly one row per
 * response, holding three checklist results from the insight plus the element's selector and
 * snippet. The summary value is the insight's issues text and the score comes from the same
 * insight, while timing and byte values stay at the base class's zero defaults.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ChecklistAudit;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

public final class LcpDiscoveryReport extends PageSpeedReport {

	@Override
	public final List<ReportColumn<?>> headings() {
		// List.of gives an immutable list; its six entries line up with the six cells written by
		// rowFiller.
		return List.of(
				ReportColumn.ofString("report.pagespeed.heading.source_page"),
				ReportColumn.ofString("pagespeed.column.insight.lcp_lazy_load"),
				ReportColumn.ofString("pagespeed.column.insight.lcp_fetch_priority"),
				ReportColumn.ofString("pagespeed.column.insight.lcp_request_discoverable"),
				ReportColumn.ofString("report.pagespeed.heading.selector"),
				ReportColumn.ofString("report.pagespeed.heading.snippet")
		);
	}

	@Override
	public final String menuTitle() {
		return Messages.translate("menu.report.pagespeed.insight.lcp_discovery");
	}

	@Override
	public final String menuTitleString() {
		return Messages.translateRaw("menu.report.pagespeed.insight.lcp_discovery");
	}

	@Override
	public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType diffType) {
		return results.getFilterResult(results.getSegmentCount() , diffType, PageSpeedFilter.LCP_REQUEST).urls();
	}

	@Override
	public final LineWriter rowFiller() {
		return (response, builder, diffSide) -> {
			ChecklistAudit audits = response.getLighthouseResult().getAudits().getLcpDiscoveryInsight();

			// Missing checklist values become empty strings, so the row keeps all six cells
			// aligned with the headings.
			String eagerlyLoaded = Objects.requireNonNullElse(audits.getEagerlyLoaded(), "");
			String priorityHinted = Objects.requireNonNullElse(audits.getPriorityHinted(), "");
			String requestDiscoverable = Objects.requireNonNullElse(audits.getRequestDiscoverable(), "");

			// Selector and snippet arrive as Optional values, so absent ones also become empty
			// strings.
			String selector = audits.getSelector().orElse("");
			String snippet = audits.getSnippet().orElse("");

			// One writeRow call per response, where the other reports append one row per item in a
			// loop.
			builder.writeRow(Arrays.asList(
					diffSide.getUrl(),
					eagerlyLoaded,
					priorityHinted,
					requestDiscoverable,
					selector,
					snippet
			));
		};
	}

	@Override
	public final String formatValue(PageSpeedResponse response) {
		// The summary text is the insight's issues string, passed through as is.
		String issueTypeOrSelector = response.getLighthouseResult().getAudits().getLcpDiscoveryInsight().getIssues();
		return issueTypeOrSelector;
	}

	@Override
	public final Double score2(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getLcpDiscoveryInsight().score();
	}

}
