/*
 * Bulk export of each page's request headers as a table report, titled from the request-headers
 * menu entry.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HttpRequestHeadersExport extends TableReport
{
   HttpRequestHeadersExport(final ReportContext context)
   {
      super(Messages.translate("menu.bulkexport.http_headers.request"), context, PageRecord::getRequestHeaders);
   }
}
