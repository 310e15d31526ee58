package seo.spider.reports;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.report.ReportWriter;

/**
 * Writes one report row from a PageSpeed response and the crawl data of its URL.
 */
public interface RowWriter
{
   void writeLine(PageSpeedResponse response, ReportWriter writer, AbstractCacheableData data);
}
