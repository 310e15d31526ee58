package seo.spider.reports;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.UnlimitedValues;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.QueueUrl;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Lists each URL with its crawl depth: link records first, then the queue in iterator order.
 */
final class QueuedUrlsReport extends seo.spider.reports.ReportWriter<ReportContext>
{
	QueuedUrlsReport(ReportContext context)
	{
		super(Messages.translate("report.queued_urls.reportname"), context);
	}

	@Override
	protected final void writeRows(SegmentInfo segmentInfo, ReportWriter reportWriter)
	{
		List<String> row = new LinkedList<>();
		row.add(Messages.translate("report.queued_urls.heading.crawl_depth"));
		row.add(Messages.translate("report.queued_urls.heading.url"));
		reportWriter.writeRow(row);
		writeBlankRow(reportWriter);

		Map<String, PageRecord> robotsRecords = context.getCrawlContext().getStorage().getLinkRecords();
		for (PageRecord robotsRecord : robotsRecords.values())
		{
			// These records keep the depth in the status code field and the URL in the alt text
			// field, so they are read from there.
			String crawlDepth = UnlimitedValues.toDisplayString(robotsRecord.getSizeBytes());
			reportWriter.appendRow(Arrays.asList(crawlDepth, robotsRecord.getTitle()));
		}

		Iterator<QueueUrl> urlsIterator = context.getCrawlContext().getStorage().getQueuedUrls();
		while (urlsIterator.hasNext())
		{
			QueueUrl queueURL = urlsIterator.next();
			// Unlimited depth values are turned into their display text, not written as raw
			// numbers.
			String crawlDepth = UnlimitedValues.toDisplayString(queueURL.getCrawlDepth());
			reportWriter.appendRow(Arrays.asList(crawlDepth, queueURL.getRootUrl()));
		}
	}
}
