/*
 * Reads one AmpResult per record: a LinkRecordReader reads the shared record fields, then three
 * nullable lists, the HTTP version and four flags follow in a fixed order. postProcess does
 * nothing, so the page is used exactly as read.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.fields.NullableValues;

/** File format reader for the more compact persist files. */
final class CompactDataReader extends ResultLoaderBase {

  CompactDataReader(
          ObjectInputStream in, SpiderConfig config, CrawlSession results, long linksStart) {
    super(in, config, results, linksStart);
  }

  @Override
  AmpResult readResult(ObjectInputStream in) throws IOException, ClassNotFoundException {
    AmpResult page = new LinkRecordReader(in, config, results, linksStart).get();

    // Response headers, form data and cookies are each stored as nullable values and must be read
    // in this order.
    page.setResponseHeaders(NullableValues.readNullable(in));
    page.setFormData(NullableValues.readNullable(in));
    page.setCookies(NullableValues.readNullable(in));

    // The HTTP version is stored as a serialized object and cast, so a value of another type fails
    // with ClassCastException.
    page.httpVersion = (HttpVersion) in.readObject();
    page.hasReferrerPolicyHeader = in.readBoolean();
    page.isRedirect = in.readBoolean();
    page.isSelfRefMetaRefresh = in.readBoolean();
    page.isCanonicalised = in.readBoolean();

    return page;
  }

  @Override
  void postProcess(AmpResult page) {}
}
