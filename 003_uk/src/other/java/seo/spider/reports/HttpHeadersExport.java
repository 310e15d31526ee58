/*
 * Configures RecordExport with a translated title and LinkRecord::getTertiaryStatus as the
 * per-record accessor, adding no behaviour of its own.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;

public final class HttpHeadersExport extends RecordExport
{
	HttpHeadersExport(ReportContext context)
	{
		super(Messages.get("menu.bulkexport.http_headers.response"), context, LinkRecord::getTertiaryStatus);
	}
}
