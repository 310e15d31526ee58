package seo.spider.g;

/**
 * Request headers export built from the per-URL request header values.
 */
public final class RequestHeadersReport extends id1986286646 {

    RequestHeadersReport(final ReportSource source) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.bulkexport.http_headers.request"),
                source,
                uk.co.mivotor.seospider.data.id911857524::id1666320373);
    }
}
