/*
 * Rebuilds a MemorySpiderURL from a stream by reading each field in a fixed order and type.
 * readRecord must match the writer exactly, or every later field is misread. initialize then
 * derives H1 and H2 counts from the heading lists already loaded on the url.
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
import uk.co.mivotor.seospider.htmlvalidation.HtmlValidationResult;
import uk.co.mivotor.utils.serialisation.Blobs;
import uk.co.mivotor.utils.fields.ListSerialisation;
import uk.co.mivotor.utils.fields.MapSerialisation;
import uk.co.mivotor.utils.fields.ValueSerialisers;

public final class PageRecordReader extends AbstractStreamReader {

    public PageRecordReader(ObjectInputStream in, SpiderConfig spiderConfig, CrawlResults2 results2, long recordLength) {
        super(in, spiderConfig, results2, recordLength);
    }

    @Override
    final void initialize(MemorySpiderURL url) {
        // Counts are set only when a list is present; a null list leaves the count as it was.
        if (url.getHtmlData().h1s != null) {
            url.getHtmlData().setH1Count(url.getHtmlData().h1s.size());
        }
        if (url.getJsData().h1s != null) {
            url.getJsData().setH1Count(url.getJsData().h1s.size());
        }
        if (url.getH2s() != null) {
            url.h2ActualCount = url.getH2s().size();
        }
    }

    @Override
    final MemorySpiderURL readRecord(ObjectInputStream stream) throws IOException, ClassNotFoundException {

        // The first UTF string is the URL itself and goes to the constructor with results2, ahead
        // of all other fields.
        MemorySpiderURL memorySpiderURL = new MemorySpiderURL(stream.readUTF(), results2);
        memorySpiderURL.displayUrl = stream.readUTF();
        memorySpiderURL.rootUrl = stream.readUTF();
        memorySpiderURL.internal = stream.readBoolean();
        memorySpiderURL.responseCode = stream.readInt();
        memorySpiderURL.responseMessage = stream.readUTF();
        memorySpiderURL.responseTimeMs = stream.readLong();
        memorySpiderURL.crawlInEscapedFragmentForm = stream.readBoolean();
        memorySpiderURL.blockedByRobotsTxt = stream.readBoolean();
        memorySpiderURL.matchedRobotsTxtLine = stream.readUTF();
        memorySpiderURL.md5sum = stream.readUTF();
        memorySpiderURL.pageSize = stream.readInt();
        memorySpiderURL.lastModifiedDate = stream.readUTF();
        memorySpiderURL.level = stream.readInt();
        memorySpiderURL.contentType = stream.readUTF();

        // Raw and rendered page bytes are stored as blobs and read back in this order.
        memorySpiderURL.contentBytes = Blobs.read(stream);
        memorySpiderURL.renderedContentBytes = Blobs.read(stream);
        memorySpiderURL.totalPageTransferSize = stream.readInt();
        memorySpiderURL.redirectCount = stream.readInt();
        memorySpiderURL.textToHtmlRatio = stream.readFloat();

        // Each list is read element by element with the given reader: headings through
        // Heading::readFrom, refreshes through MetaRefresh::read and header values as plain
        // strings.
        memorySpiderURL.h2s = ListSerialisation.readList(stream, Heading::readFrom);
        memorySpiderURL.metaRefreshes = ListSerialisation.readList(stream, MetaRefresh::read);
        memorySpiderURL.xRobotsTags = ListSerialisation.readList(stream, ValueSerialisers.stringReader());

        memorySpiderURL.outboundLinkEntries = LinkEntries.read(stream);
        memorySpiderURL.outboundLinkCounts = OutboundLinkCounts.read(stream);

        // customMatches maps an int key to an int. customExtraction maps an int key to a list of
        // strings decoded from byte arrays, in a HashMap.
        memorySpiderURL.customMatches = MapSerialisation.readMap(stream, ValueSerialisers.intReader(), ValueSerialisers.intReader());
        memorySpiderURL.customExtraction = MapSerialisation.readMap(stream,
                HashMap::new,
                ValueSerialisers.intReader(),
                s -> ListSerialisation.readList(s, ValueSerialisers.byteArrayStringReader())
        );
        memorySpiderURL.isValidBookmark = stream.readBoolean();
        memorySpiderURL.loadedResources = ListSerialisation.readList(stream, ValueSerialisers.stringReader());
        memorySpiderURL.isAmpHtml = stream.readBoolean();
        memorySpiderURL.ampHtmlValidationData = AmpHtmlValidationData.read(stream);
        // Structured data is decoded using the current configuration's structured data settings.
        memorySpiderURL.rawStructuredData = RawStructuredData.readFrom(stream, spiderConfig.getStructuredDataConfig());
        memorySpiderURL.structuredDataParseErrorMessage = stream.readUTF();
        memorySpiderURL.hasHstsHeader = stream.readBoolean();
        memorySpiderURL.hasNosniffHeader = stream.readBoolean();
        memorySpiderURL.hasFrameOptionsHeader = stream.readBoolean();

        // The header, body, footer and trailer blobs follow one another and must be read in
        // exactly this order.
        memorySpiderURL.setHeaderBytes(Blobs.read(stream));
        memorySpiderURL.setBodyBytes(Blobs.read(stream));
        memorySpiderURL.setFooterBytes(Blobs.read(stream));


        memorySpiderURL.setTrailerBytes(Blobs.read(stream));

        // Read with Java serialization: a missing class raises ClassNotFoundException, and an
        // object of another type fails the cast.
        memorySpiderURL.httpVersion = (HttpVersion) stream.readObject();
        memorySpiderURL.hasReferrerPolicyHeader = stream.readBoolean();
        memorySpiderURL.isRedirect = stream.readBoolean();
        memorySpiderURL.isSelfRefMetaRefresh = stream.readBoolean();
        memorySpiderURL.isCanonicalised = stream.readBoolean();
        memorySpiderURL.isIndexable = stream.readBoolean();
        memorySpiderURL.timestamp = stream.readLong();
        memorySpiderURL.similarityMatchPercentage = stream.readInt();
        // The HTML-mode data comes first and the JavaScript-mode data second; initialize reads H1
        // lists from both.
        memorySpiderURL.htmlData = CrawlerModeData.read(stream);
        memorySpiderURL.jsData = CrawlerModeData.read(stream);
        memorySpiderURL.pdfInfo = PdfInfo.read(stream);
        memorySpiderURL.setReadabilityStats(ReadabilityStats.read(stream));
        memorySpiderURL.htmlValidationResult = HtmlValidationResult.read(stream);
        // An int marker precedes the image data. -1 (0xFFFFFFFF) means there is no image info and
        // no dimensions follow; any other value means ImageDimensions are read next.
        int dimensionsIsNull = stream.readInt();
        if (dimensionsIsNull == 0xFFFFFFFF) {
            memorySpiderURL.imageInfo = null;
        } else {
            memorySpiderURL.imageInfo = new ImageInfo(ImageDimensions.read(stream));
        }



        return memorySpiderURL;
    }
}
