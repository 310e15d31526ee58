/*
 * Rebuilds a MemorySpiderURL from a stream that holds each field one after another with no tags,
 * so readRecord must read in exactly the written order, and one misplaced read corrupts every
 * later field. Primitives and strings use the stream's own methods, while nullable byte data,
 * lists and maps go through the shared serialisation helpers. After reading, initialize adjusts
 * the outlink and inlink index data and sets the actual H2 count from the headings list.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResults2;
import seo.spider.results.LinkEntries;
import seo.spider.results.OutboundLinkCounts;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.fields.ListSerialisation;
import uk.co.mivotor.utils.fields.MapSerialisation;
import uk.co.mivotor.utils.fields.NullableValues;
import uk.co.mivotor.utils.fields.ValueSerialisers;

/** Reads URL records stored field by field. */
final class LegacyDataReader extends AbstractStreamReader {

  LegacyDataReader(ObjectInputStream in, SpiderConfig config, CrawlResults2 results, long linksStart) {
    super(in, config, results, linksStart);
  }

  @Override
  MemorySpiderURL readRecord(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // The first UTF string goes to the constructor together with the results; all remaining fields
    // are then assigned in stream order.
    MemorySpiderURL page = new MemorySpiderURL(in.readUTF(), results);

    page.displayUrl = in.readUTF();
    page.rootUrl = in.readUTF();
    page.internal = in.readBoolean();
    page.responseCode = in.readInt();
    page.responseMessage = in.readUTF();
    page.responseTimeMs = in.readLong();
    page.crawlInEscapedFragmentForm = in.readBoolean();
    page.blockedByRobotsTxt = in.readBoolean();
    page.matchedRobotsTxtLine = in.readUTF();
    page.md5sum = in.readUTF();
    page.pageSize = in.readInt();
    page.lastModifiedDate = in.readUTF();
    page.level = in.readInt();
    page.contentType = in.readUTF();
    // Content bytes may be absent, so both byte fields are read through the nullable helper rather
    // than as plain arrays.
    page.contentBytes = NullableValues.readNullable(in);
    page.renderedContentBytes = NullableValues.readNullable(in);
    page.crawlCount = in.readInt();
    page.redirectCount = in.readInt();
    page.textToHtmlRatio = in.readFloat();
    page.h2s = readHeadings(in);

    page.metaRefreshes = ListSerialisation.readList(in, MetaRefresh::read);
    page.xRobotsTags = ListSerialisation.readList(in, ValueSerialisers.stringReader());
    page.outboundLinkEntries = LinkEntries.read(in);
    page.outboundLinkCounts = OutboundLinkCounts.read(in);
    // Custom search matches are stored as a map from int keys to int values.
    page.customMatches =
            MapSerialisation.readMap(in, ValueSerialisers.intReader(), ValueSerialisers.intReader());
    // Custom extraction results map an int key to a list of strings decoded from byte arrays,
    // collected into a HashMap.
    page.customExtraction =
            MapSerialisation.readMap(
                    in,
                    HashMap::new,
                    ValueSerialisers.intReader(),
                    listIn -> ListSerialisation.readList(listIn, ValueSerialisers.byteArrayStringReader()));
    page.loadedAsAResource = in.readBoolean();
    page.loadedResources = ListSerialisation.readList(in, ValueSerialisers.stringReader());
    page.isAmpHtml = in.readBoolean();
    page.ampHtmlValidationData = AmpHtmlValidationData.read(in);

    // The structured data reader also receives the structured data config taken from the spider
    // config.
    page.rawStructuredData = RawStructuredData.readFrom(in, config.getStructuredDataConfig());
    page.structuredDataParseErrorMessage = in.readUTF();

    page.hasHstsHeader = in.readBoolean();
    page.hasNosniffHeader = in.readBoolean();
    page.hasFrameOptionsHeader = in.readBoolean();

    // Stored lists.
    page.setRequestHeaders(NullableValues.readNullable(in));
    page.setResponseHeaders(NullableValues.readNullable(in));
    page.setFormData(NullableValues.readNullable(in));
    page.setCookies(NullableValues.readNullable(in));

    // The HTTP version is a serialized object cast to HttpVersion, so a value of another type
    // fails with ClassCastException.
    page.httpVersion = (HttpVersion) in.readObject();
    page.hasReferrerPolicyHeader = in.readBoolean();

    page.isRedirect = in.readBoolean();
    page.isSelfRefMetaRefresh = in.readBoolean();
    page.isCanonicalised = in.readBoolean();
    page.isValidBookmark = in.readBoolean();

    page.timestamp = in.readLong();
    page.similarityMatchPercentage = in.readInt();

    // Two CrawlerModeData blocks follow, the HTML one first and the JavaScript one second.
    page.htmlData = CrawlerModeData.read(in);
    page.jsData = CrawlerModeData.read(in);

    return page;
  }

  @Override
  void initialize(MemorySpiderURL page) {
    // Each link data object is touched only when its indexes list exists; removeIndex then
    // receives that list's current size, for example 3 for three entries.
    if (page.getOutlinkData().indexes != null) {
      page.getOutlinkData().removeIndex(page.getOutlinkData().indexes.size());
    }

    if (page.getInlinkData().indexes != null) {
      page.getInlinkData().removeIndex(page.getInlinkData().indexes.size());
    }

    // h2ActualCount is set only when headings were read; otherwise it keeps its earlier value.
    if (page.getH2s() != null) {
      page.h2ActualCount = page.getH2s().size();
    }
  }

}
