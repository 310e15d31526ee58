/*
 * Writes a two-column report of crawl depth and URL, drawing both columns from the crawl
 * controller's live structures rather than from stored results. The active map is read through its
 * values, and the waiting queue through an iterator, in a single pass each. createFinalTask always
 * reports VALID, so this report adds no checks of its own.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.CrawlLimits;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.QueueUrl;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Lists each URL with its crawl depth: the URLs being fetched first, then the queue in iterator order.
 */
final class QueuedUrlsReport extends seo.spider.reports.ReportWriter<ReportContext>
{
	QueuedUrlsReport(ReportContext context)
	{
		super(Messages.translate("report.queued_urls.reportname"), context);
	}

	@Override
	protected final void writeSegment(SegmentInfo segmentInfo, ReportWriter reportWriter)
	{
		List<String> row = new LinkedList<>();
		row.add(Messages.translate("report.queued_urls.heading.crawl_depth"));
		row.add(Messages.translate("report.queued_urls.heading.url"));
		// writeRow sets the heading line, and every data row below goes through appendRow.
		reportWriter.writeRow(row);
		// Cancellation is checked only here, once the header exists; neither loop below checks it
		// again.
		checkCancelled(reportWriter);

		// Only the map's values are used, in the map's own iteration order; the keys are ignored.
		Map<String, AmpResult> activeUrls = context.getReportData().getCrawlController().getActiveMap();
		for (AmpResult activeUrl : activeUrls.values())
		{
			// Depth is written as text from CrawlLimits.limitToString, not as the raw number.
			String crawlDepth = CrawlLimits.limitToString(activeUrl.getCrawlDepth());
			reportWriter.appendRow(Arrays.asList(crawlDepth, activeUrl.getUrl()));
		}

		Iterator<QueueUrl> urlsIterator = context.getReportData().getCrawlController().getWaitingIterator();
		while (urlsIterator.hasNext())
		{
			QueueUrl queueURL = urlsIterator.next();
			String crawlDepth = CrawlLimits.limitToString(queueURL.getCrawlDepth());
			reportWriter.appendRow(Arrays.asList(crawlDepth, queueURL.getUrl()));
		}
	}

	@Override
	protected final ValidationResult createFinalTask()
	{
		// The queue needs no crawl option of its own.
		return ValidationResult.VALID;
	}
}
