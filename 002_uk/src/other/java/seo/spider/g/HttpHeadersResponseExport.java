/*
 * Defines the response-headers bulk export by giving the parent a translated menu label, the query
 * context and a per-page PageRecord accessor.
 */
package seo.spider.g;

import seo.spider.reports.SpiderReportContext;
import uk.co.mivotor.seospider.data.PageRecord;

/** Models an 'Export Response Headers' Bulk Export */
public final class HttpHeadersResponseExport extends id1986286646 {

  /*package*/ HttpHeadersResponseExport(final SpiderReportContext queryFactory) {

    super(
        uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.http_headers.response"),
        queryFactory,
        PageRecord::id662404217);
  }
}
