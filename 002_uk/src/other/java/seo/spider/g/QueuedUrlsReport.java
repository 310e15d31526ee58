/*
 * Exports the URLs still waiting to be crawled, each with its crawl depth. Entries from the
 * pending map's values are written first, then those from the id896187477() iterator, both reached
 * through the shared context. The same CrawlLimits call formats the depth for each entry.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportWriter;
import seo.spider.reports.SpiderReportContext;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import seo.spider.config.SegmentInfo;

final class QueuedUrlsReport extends ReportExporter<SpiderReportContext> {

    QueuedUrlsReport(SpiderReportContext context) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("report.queued_urls.reportname"), context);
    }

    @Override
    protected final void id1986286646(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter writer) {
        List<String> heading = new LinkedList();
        heading.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.queued_urls.heading.crawl_depth"));
        heading.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.queued_urls.heading.url"));
        // Two columns; every row below writes the depth and then the URL.
        writer.writeRow(heading);
        this.id185793919(writer);
        QueuedUrlsReport report = this;
        Map pending = report.id185793919_2.id().id1801461608().id1702790497();
        Iterator iterator = pending.values().iterator();

        while(iterator.hasNext()) {
            // Map values are written in whatever order the map iterates them.
            uk.co.mivotor.seospider.data.PageRecord entry = (uk.co.mivotor.seospider.data.PageRecord)iterator.next();
            String crawlDepth = seo.spider.spider.CrawlLimits.id185793919(entry.id995128248());
            writer.appendRow(Arrays.asList(new String[]{crawlDepth, entry.getUrl()}));
        }

        // The iterator variable is reused for the second source, so rows from both sources follow
        // one another with no writer step between them.
        iterator = report.id185793919_2.id().id1801461608().id896187477();

        while(iterator.hasNext()) {
            uk.co.mivotor.seospider.data.QueueUrl entry = (uk.co.mivotor.seospider.data.QueueUrl)iterator.next();
            String crawlDepth = seo.spider.spider.CrawlLimits.id185793919(entry.id185793919());
            writer.appendRow(Arrays.asList(new String[]{crawlDepth, entry.getUrl()}));
        }

    }
}
