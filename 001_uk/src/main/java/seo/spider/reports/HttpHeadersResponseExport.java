/*
 * Bulk-export table built from the response headers of page records, titled with the translated
 * menu label.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HttpHeadersResponseExport extends TableReport
{
	HttpHeadersResponseExport(SpiderReportContext context)
	{
		super(Messages.translate("menu.bulkexport.http_headers.response"), context, PageRecord::getResponseHeaders);
	}
}
