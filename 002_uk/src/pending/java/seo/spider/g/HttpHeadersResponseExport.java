package seo.spider.g;

import uk.co.mivotor.seospider.data.id911857524;

/** Models an 'Export Response Headers' Bulk Export */
public final class HttpHeadersResponseExport extends id1986286646 {

  /*package*/ HttpHeadersResponseExport(final id990626564 queryFactory) {

    // The bulk export menu label doubles as the export's name. id911857524::id662404217 is handed
    // to the superclass along with the query factory.
    super(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.bulkexport.http_headers.response"),
        queryFactory,
        id911857524::id662404217);
  }
}
