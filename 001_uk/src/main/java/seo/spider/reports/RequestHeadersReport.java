/*
 * Table report of each page's request headers, built from the translated title, the context and
 * PageRecord::getRequestHeaders as the row source.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import uk.co.mivotor.seospider.data.PageRecord;

public final class RequestHeadersReport extends TableReport {
  RequestHeadersReport(SpiderReportContext context) {
    super(
        translate("menu.bulkexport.http_headers.request"),
        context,
        PageRecord::getRequestHeaders);
  }
}
