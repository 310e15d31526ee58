/*
 * Defines a PageSpeed report on whether the server responds quickly. It has two columns, the
 * source page URL and the document-latency audit value, with rows taken from the DOCUMENT_LATENCY
 * filter result.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RedirectsAudit;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ServerResponseColumn extends PageSpeedReport {

	@Override
	public final List<ReportColumn<?>> headings() {
		return List.of(
				ReportColumn.ofString("report.pagespeed.heading.source_page"),
				ReportColumn.ofString("pagespeed.column.insight.server_responds_quickly"));
	}

	@Override
	public final String menuTitle() {
		return Messages.translate("pagespeed.column.insight.server_responds_quickly");
	}

	@Override
	public final String menuTitleString() {
		return Messages.translateRaw("pagespeed.column.insight.server_responds_quickly");
	}

	@Override
	public final List<AbstractLink> buildRows(CrawlSessionResults session, CrawlDiffType diffType) {
		// Uses the session's segment count together with the requested diff type to fetch that
		// filter's URLs.
		return session.getFilterResult(session.getSegmentCount(), diffType, PageSpeedFilter.DOCUMENT_LATENCY).urls();
	}

	@Override
	public final LineWriter rowFiller() {
		return (session, row, link) -> {
			// The audit text comes from the lighthouse result of the lambda's first argument, not
			// from the link, which only supplies the URL.
			String audit = session.getLighthouseResult().getAudits().getDocumentLatencyInsight().getServerResponseIsFast();
			row.writeRow(Arrays.asList(
					link.getUrl(), audit));
		};
	}

	@Override
	public final String formatValue(PageSpeedResponse result) {
		return result.getLighthouseResult().getAudits().getDocumentLatencyInsight().getServerResponseIsFast();
	}

	@Override
	public final Double score2(PageSpeedResponse result) {
		// Binary score from the same string formatValue returns: 0.0 when RedirectsAudit flags it
		// as not responding quickly, otherwise 1.0.
		return RedirectsAudit.isNotServerRespondingQuickly(formatValue(result)) ? 0.0D : 1.0D;
	}
}
