/*
 * Rebuilds one crawled page from the input stream into a new AmpResult bound to the inherited
 * results, reading fields one after another and assigning each to the page. The stream holds no
 * field names or markers, so each read must match the writer's type and position exactly. One
 * missing, extra or reordered read shifts every later field and typically ends in an exception or
 * wrong values. postProcess does nothing for this layout.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.LinkEntries;
import seo.spider.results.OutboundLinkCounts;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.serialisation.ByteArraySerialiser;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

/**
 * Reads the base record layout (version 10): every field that PageSerializer writes up to and
 * including the two crawler mode blocks, in the same order.
 */
final class LinkRecordReader extends ResultLoaderBase {
    /**
     * The version is only passed to the base class; readResult reads the same fields whatever its
     * value.
     */
    LinkRecordReader(ObjectInputStream input, SpiderConfig mode, CrawlSession project,
            long version) {
        super(input, mode, project, version);
    }

    @Override
    AmpResult readResult(ObjectInputStream input) throws IOException, ClassNotFoundException {
        // The record opens with the string that the AmpResult constructor takes, and every later
        // field is assigned directly to the page.
        AmpResult page = new AmpResult(input.readUTF(), results);
        page.displayUrl = input.readUTF();
        page.rootUrl = input.readUTF();
        page.internal = input.readBoolean();
        page.responseCode = input.readInt();
        page.responseMessage = input.readUTF();
        page.responseTimeMs = input.readLong();
        page.crawlInEscapedFragmentForm = input.readBoolean();
        page.blockedByRobotsTxt = input.readBoolean();
        page.matchedRobotsTxtLine = input.readUTF();
        page.md5sum = input.readUTF();
        page.pageSize = input.readInt();
        page.lastModifiedDate = input.readUTF();
        page.level = input.readInt();
        page.contentType = input.readUTF();
        // Byte arrays are read by ByteArraySerialiser rather than by a primitive read, so their
        // layout in the stream is whatever that helper defines.
        page.contentBytes = ByteArraySerialiser.readBytes(input);
        page.renderedContentBytes = ByteArraySerialiser.readBytes(input);
        page.crawlCount = input.readInt();
        page.redirectCount = input.readInt();
        page.textToHtmlRatio = input.readFloat();
        page.h2s = ListSerialiser.readList(input, Heading::readFrom);
        page.metaRefreshes = ListSerialiser.readList(input, MetaRefresh::readFrom);
        page.xRobotsTags = ListSerialiser.readList(input, Serialisers.stringUnserialiser());
        page.outboundLinkEntries = LinkEntries.read(input);
        page.outboundLinkCounts = OutboundLinkCounts.read(input);
        page.customMatches = MapSerialiser.readMap(input, Serialisers.integerUnserialiser(),
                Serialisers.integerUnserialiser());
        // Unlike customMatches, this map is filled into a HashMap supplied here, and each value is
        // a list of byte strings read per entry.
        page.customExtraction = MapSerialiser.readMapInto(input, HashMap::new,
                Serialisers.integerUnserialiser(),
                in -> ListSerialiser.readList(in, Serialisers.byteStringUnserialiser()));
        page.loadedAsAResource = input.readBoolean();
        page.loadedResources = ListSerialiser.readList(input, Serialisers.stringUnserialiser());
        page.isAmpHtml = input.readBoolean();
        page.ampHtmlValidationData = AmpData.read(input);
        // Parsing depends on the structured data settings of the inherited config, which is the
        // SpiderConfig given to the constructor.
        page.rawStructuredData = RawStructuredData.readFrom(input, config.getStructuredDataConfig());
        page.structuredDataParseErrorMessage = input.readUTF();
        page.hasHstsHeader = input.readBoolean();
        page.hasNosniffHeader = input.readBoolean();
        page.hasFrameOptionsHeader = input.readBoolean();
        // The form, header and cookie collections are each read whole as one byte array, and only
        // then decoded by their own type.
        page.htmlFormCollection = HtmlFormCollection.deserialize(ByteArraySerialiser.readBytes(input));
        page.httpRequestHeaderCollection =
                HttpHeaderCollection.deserialize(ByteArraySerialiser.readBytes(input));
        page.httpResponseHeaderCollection =
                HttpHeaderCollection.deserialize(ByteArraySerialiser.readBytes(input));
        page.cookieCollection = CookieCollection.deserialize(ByteArraySerialiser.readBytes(input));
        // This is the only field read through full Java object deserialization; the cast throws
        // ClassCastException if the stored object is not an HttpVersion.
        page.httpVersion = (HttpVersion) input.readObject();
        page.hasReferrerPolicyHeader = input.readBoolean();
        page.isRedirect = input.readBoolean();
        page.isSelfRefMetaRefresh = input.readBoolean();
        page.isCanonicalised = input.readBoolean();
        page.isValidBookmark = input.readBoolean();
        page.timestamp = input.readLong();
        page.similarityMatchPercentage = input.readInt();
        // Both crawler mode blocks share one format, so swapping these two reads would exchange
        // htmlData and jsData without raising any error.
        page.htmlData = CrawlerModeData.deserialize(input);
        page.jsData = CrawlerModeData.deserialize(input);
        return page;
    }

    @Override
    void postProcess(AmpResult page) {
    }
}
