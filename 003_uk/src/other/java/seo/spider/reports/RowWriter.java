/*
 * Callback that writes the output for one page and its PageSpeed response to a report writer.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.export.ReportWriter;

public interface RowWriter
{
   void writeLine(PageSpeedResponse response, ReportWriter writer, AbstractLink data);
}
