/*
 * Configures the inherited report with a translated menu title, the given source, and
 * PageRecord::LinkType2 as the per-page function.
 */
package seo.spider.g;

import seo.spider.reports.LinkType2;

public final class RequestHeadersReport extends id1986286646 {

    RequestHeadersReport(final ReportSource source) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.http_headers.request"),
                source,
                uk.co.mivotor.seospider.data.PageRecord::LinkType2);
    }
}
