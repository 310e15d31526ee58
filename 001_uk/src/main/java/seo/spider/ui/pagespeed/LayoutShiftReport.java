/*
 * Defines the PageSpeed report listing layout shift culprits: URLs matched by the LAYOUT_SHIFT
 * filter are expanded into one row per culprit node found in each response. Each row carries the
 * page URL, the node's label and HTML snippet, and the node's score as its cumulative layout shift
 * contribution. It keeps the base class's zero defaults for timeMs and savingsBytes and uses the
 * insight's own display text as its summary value.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.NodeScore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

final class LayoutShiftReport extends PageSpeedReport {

	@Override
	public final List<ReportColumn<?>> headings() {
		return Arrays.asList(
				ReportColumn.ofString("report.pagespeed.heading.source_page"),
				ReportColumn.ofString("report.pagespeed.heading.node_label"),
				ReportColumn.ofString("report.pagespeed.heading.node_snippet"),
				ReportColumn.ofDouble("report.pagespeed.heading.cumulative_layout_shift_contribution")
		);
	}

	@Override
	public final String menuTitle() {
		return Messages.translate("menu.report.pagespeed.insight.layout_shift_culprits");
	}

	@Override
	public final String menuTitleString() {
		return Messages.translateRaw("menu.report.pagespeed.insight.layout_shift_culprits");
	}

	@Override
	public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType diffType) {
		return results.getFilterResult(results.getSegmentCount() , diffType, PageSpeedFilter.LAYOUT_SHIFT).urls();
	}

	@Override
	public final LineWriter rowFiller() {
		return (response, builder, diffSide) -> {
			// An empty node list adds no rows for this page.
			List<NodeScore> nodeItems = response.getLighthouseResult().getAudits().getClsCulpritsInsight().getNodeItems();

			for (NodeScore item : nodeItems) {
				// Cell order must match headings: source page, node label, snippet, then the score
				// in the double column.
				builder.appendRow(Arrays.asList(
						diffSide.getUrl(),
						item.node().nodeLabel(),
						item.node().snippet(),
						item.score())
				);
			}
		};
	}

	@Override
	public final String formatValue(PageSpeedResponse response) {
		// Returns the insight's display text unchanged instead of formatting a number here.
		return response.getLighthouseResult().getAudits().getClsCulpritsInsight().displayValue();
	}

	@Override
	public final Double score2(PageSpeedResponse response) {
		return response.getLighthouseResult().getAudits().getClsCulpritsInsight().getScore();
	}
}
