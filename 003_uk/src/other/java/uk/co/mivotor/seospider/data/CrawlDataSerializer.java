/*
 * Writes one crawl record to an object stream as a fixed sequence: a format version long, then
 * every field of the record in a set order. Fields go out through primitive writes, Java object
 * serialisation and shared list, map and byte-array helpers. Nested parts such as headings, links,
 * AMP data and validation results write themselves through their own writers. Nothing marks where
 * a field ends, so any reader has to consume the same fields, types and order. Adding, removing or
 * moving a write needs a matching change on the reading side and normally a new version number.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectOutputStream;

import lombok.SneakyThrows;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.serialisation.ByteArraySerialiser;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

final class CrawlDataSerializer {
    /**
     * SneakyThrows lets the stream's checked IOException propagate without being declared, so
     * callers receive it unchecked.
     */
    @SneakyThrows
    public static void write(
        AmpResult crawlDataRecord,
        ObjectOutputStream out) {
        // record format version
        out.writeLong(18L);
        // writeUTF throws NullPointerException for a null string and UTFDataFormatException when
        // the modified UTF-8 form exceeds 65535 bytes, so every string field written this way must
        // be non-null and within that size.
        out.writeUTF(crawlDataRecord.encodedUrl);
        out.writeUTF(crawlDataRecord.displayUrl);
        out.writeUTF(crawlDataRecord.rootUrl);
        out.writeBoolean(crawlDataRecord.internal);
        out.writeInt(crawlDataRecord.responseCode);
        out.writeUTF(crawlDataRecord.responseMessage);
        out.writeLong(crawlDataRecord.responseTimeMs);
        out.writeBoolean(crawlDataRecord.crawlInEscapedFragmentForm);
        out.writeBoolean(crawlDataRecord.blockedByRobotsTxt);
        out.writeUTF(crawlDataRecord.matchedRobotsTxtLine);
        out.writeUTF(crawlDataRecord.md5sum);
        out.writeInt(crawlDataRecord.pageSize);
        out.writeUTF(crawlDataRecord.lastModifiedDate);
        out.writeInt(crawlDataRecord.level);
        out.writeUTF(crawlDataRecord.contentType);
        ByteArraySerialiser.writeBytes(crawlDataRecord.contentBytes, out);
        ByteArraySerialiser.writeBytes(crawlDataRecord.renderedContentBytes, out);
        out.writeInt(crawlDataRecord.crawlCount);
        out.writeInt(crawlDataRecord.redirectCount);
        out.writeFloat(crawlDataRecord.textToHtmlRatio);
        // Each list is written with a per-element writer: headings and meta refreshes supply their
        // own, and plain strings use the shared string serialiser.
        ListSerialiser.writeList(crawlDataRecord.headings, out, Heading::writeTo);
        ListSerialiser.writeList(
            crawlDataRecord.metaRefreshes,
            out,
            MetaRefresh::write
        );
        ListSerialiser
            .writeList(
                crawlDataRecord.xRobotsTags,
                out,
                Serialisers.stringSerialiser()
            );
        // Outbound link entries and counts serialise themselves, so their layout is defined in
        // their own classes.
        crawlDataRecord.outboundLinkEntries.write(out);
        crawlDataRecord.outboundLinkCounts.writeTo(out);
        // Custom filter matches are an integer-to-integer map. Custom extraction maps an integer
        // key to a list of byte strings, and a nested list writer inside the value lambda writes
        // each list.
        MapSerialiser.writeMap(
            crawlDataRecord.customMatches,
            out,
            Serialisers.integerSerialiser(),
            Serialisers.integerSerialiser()
        );
        MapSerialiser.writeMap(
            crawlDataRecord.customExtraction,
            out,
            Serialisers.integerSerialiser(),
            (v, o) -> {
                ListSerialiser.writeList(
                    v,
                    o,
                    Serialisers.byteStringSerialiser()
                );
            }
        );
        out.writeBoolean(
            crawlDataRecord.loadedAsAResource
        );
        ListSerialiser.writeList(
            crawlDataRecord.loadedResources,
            out,
            Serialisers.stringSerialiser()
        );
        out.writeBoolean(crawlDataRecord.isAmpHtml);
        AmpData
            .write(
                crawlDataRecord.ampHtmlValidationData,
                out
            );
        RawStructuredData
            .writeTo(
                crawlDataRecord.rawStructuredData,
                out
            );
        out.writeUTF(crawlDataRecord.structuredDataParseErrorMessage);
        out.writeBoolean(crawlDataRecord.hasHstsHeader);
        out.writeBoolean(crawlDataRecord.hasNosniffHeader);
        out.writeBoolean(crawlDataRecord.hasFrameOptionsHeader);
        // Form, request-header, response-header and cookie collections are first turned into byte
        // arrays by their own serialize methods and then written with the same byte-array helper
        // as the page content.
        ByteArraySerialiser
            .writeBytes(
                HtmlFormCollection.serialize(crawlDataRecord.htmlFormCollection),
                out
            );
        ByteArraySerialiser
            .writeBytes(
                HttpHeaderCollection
                    .serialize(
                        crawlDataRecord.httpRequestHeaderCollection
                    ),
                out
            );
        ByteArraySerialiser
            .writeBytes(
                HttpHeaderCollection
                    .serialize(
                        crawlDataRecord.httpResponseHeaderCollection
                    ),
                out
            );
        ByteArraySerialiser
            .writeBytes(
                CookieCollection
                    .serialize(
                        crawlDataRecord.cookieCollection
                    ),
                out
            );
        // The HTTP version here and the software version further down go through writeObject, so
        // they use Java object serialisation rather than a primitive encoding and may be null.
        out.writeObject(crawlDataRecord.httpVersion);
        out.writeBoolean(crawlDataRecord.hasReferrerPolicyHeader);
        out.writeBoolean(
            crawlDataRecord.isRedirect
        );
        out.writeBoolean(
            crawlDataRecord.isSelfRefMetaRefresh
        );
        out.writeBoolean(
            crawlDataRecord.isCanonicalised
        );
        out.writeBoolean(
            crawlDataRecord.isValidBookmark
        );
        out.writeLong(crawlDataRecord.timestamp);
        out.writeInt(crawlDataRecord.similarityMatchPercentage);
        // HTML and JavaScript crawler-mode data share one serializer and are written in that
        // order.
        CrawlerModeData.serialize(crawlDataRecord.htmlData, out);
        CrawlerModeData.serialize(crawlDataRecord.jsData, out);
        PdfInfo.write(crawlDataRecord.pdfInfo, out);
        ReadabilityStats.write(crawlDataRecord.readabilityStats, out);
        HtmlValidationResult.write(crawlDataRecord.htmlValidationResult, out);
        ImageInfo.write(crawlDataRecord.imageInfo, out);
        out.writeInt(crawlDataRecord.loremIpsumOccurrences);
        out.writeBoolean(
            crawlDataRecord.isSoft404
        );
        out.writeInt(crawlDataRecord.pageTransferSize);
        HeadingValidationData
            .writeData(crawlDataRecord.headingValidationData, out);
        out.writeObject(crawlDataRecord.softwareVersion);
        out.writeUTF(crawlDataRecord.langCode);
        out.writeUTF(crawlDataRecord.scrapedFileName);
        out.writeDouble(crawlDataRecord.co2);
        // Custom JavaScript results use the same integer-to-byte-string-list layout as custom
        // extraction.
        MapSerialiser.writeMap(
            crawlDataRecord.customJavaScript,
            out,
            Serialisers.integerSerialiser(),
            (v, o) -> {
                ListSerialiser.writeList(
                    v,
                    o,
                    Serialisers.byteStringSerialiser()
                );
            }
        );
        // These last three fields come after everything else, so a reader of this format version
        // expects them at the very end of the record.
        out.writeInt(crawlDataRecord.totalPageTransferSize);
        out.writeLong(crawlDataRecord.warcPosition);
        out.writeInt(crawlDataRecord.h2ActualCount);
    }
}
