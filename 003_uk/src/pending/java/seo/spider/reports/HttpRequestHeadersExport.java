package seo.spider.reports;

import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;

public final class HttpRequestHeadersExport extends CustomColumnsReport
{
   HttpRequestHeadersExport(final ReportContext context)
   {
      // The columns are the names found in LinkRecord::getSecondaryStatus for each URL.
      super(Messages.get("menu.bulkexport.http_headers.request"), context, LinkRecord::getSecondaryStatus);
   }
}
