/*
 * Writes one crawled page result to an object stream as a fixed sequence of fields after a format
 * number. The order and types here define the stored layout, and loaders must consume the same
 * fields in the same order. For example, HashMapRecordReader reads customJavaScript back as
 * integer keys with lists of byte strings. Any failure, including a checked IOException, is
 * rethrown unwrapped through a generic cast, so callers see the original exception even though
 * write declares none.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectOutputStream;

import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;
import uk.co.mivotor.utils.serialisation.ByteArraySerialiser;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

final class PageSerializer {
    public static void write(AmpResult page, ObjectOutputStream output) {
        try {
            // Format number 19 comes first; any change to the order or types of the fields below
            // changes the layout that readers of this number expect.
            output.writeLong(19L);
            // writeUTF throws NullPointerException on null and UTFDataFormatException when the
            // modified UTF-8 form exceeds 65535 bytes, so each string written this way must be
            // non-null and within that size.
            output.writeUTF(page.encodedUrl);
            output.writeUTF(page.displayUrl);
            output.writeUTF(page.rootUrl);
            output.writeBoolean(page.internal);
            output.writeInt(page.responseCode);
            output.writeUTF(page.responseMessage);
            output.writeLong(page.responseTimeMs);
            output.writeBoolean(page.crawlInEscapedFragmentForm);
            output.writeBoolean(page.blockedByRobotsTxt);
            output.writeUTF(page.matchedRobotsTxtLine);
            output.writeUTF(page.md5sum);
            output.writeInt(page.pageSize);
            output.writeUTF(page.lastModifiedDate);
            output.writeInt(page.level);
            output.writeUTF(page.contentType);
            ByteArraySerialiser.writeBytes(page.contentBytes, output);
            ByteArraySerialiser.writeBytes(page.renderedContentBytes, output);
            output.writeInt(page.crawlCount);
            output.writeInt(page.redirectCount);
            output.writeFloat(page.textToHtmlRatio);
            // Lists are written element by element, with Heading and MetaRefresh each writing
            // their own records.
            ListSerialiser.writeList(page.h2s, output, Heading::writeTo);
            ListSerialiser.writeList(page.metaRefreshes, output, MetaRefresh::writeTo);
            ListSerialiser.writeList(page.xRobotsTags, output, Serialisers.stringSerialiser());
            // Link entries and counts write themselves in place, so their own formats are nested
            // inside this one.
            page.outboundLinkEntries.write(output);
            page.outboundLinkCounts.write(output);
            // Both the keys and the values of the custom match map are written as integers.
            MapSerialiser.writeMap(page.customMatches, output, Serialisers.integerSerialiser(),
                                Serialisers.integerSerialiser());
            // Integer keys mapping to lists of byte strings, the same shape used for
            // customJavaScript further down.
            MapSerialiser.writeMap(page.customExtraction, output, Serialisers.integerSerialiser(),
                                (list, out) -> ListSerialiser.writeList(list, out,
                                        Serialisers.byteStringSerialiser()));
            output.writeBoolean(page.loadedAsAResource);
            ListSerialiser.writeList(page.loadedResources, output, Serialisers.stringSerialiser());
            output.writeBoolean(page.isAmpHtml);
            AmpData.write(page.ampHtmlValidationData, output);
            RawStructuredData.writeTo(page.rawStructuredData, output);
            output.writeUTF(page.structuredDataParseErrorMessage);
            output.writeBoolean(page.hasHstsHeader);
            output.writeBoolean(page.hasNosniffHeader);
            output.writeBoolean(page.hasFrameOptionsHeader);
            // Form, header and cookie collections are first turned into byte arrays by their own
            // serialize methods, then written like the content bytes.
            ByteArraySerialiser.writeBytes(HtmlFormCollection.serialize(page.htmlFormCollection), output);
            ByteArraySerialiser.writeBytes(HttpHeaderCollection.serialize(page.httpRequestHeaderCollection), output);
            ByteArraySerialiser.writeBytes(HttpHeaderCollection.serialize(page.httpResponseHeaderCollection),
                                           output);
            ByteArraySerialiser.writeBytes(CookieCollection.serialize(page.cookieCollection), output);
            // Unlike the neighbouring fields, this uses Java object serialization, so the value's
            // class must be serializable or NotSerializableException is thrown.
            output.writeObject(page.httpVersion);
            output.writeBoolean(page.hasReferrerPolicyHeader);
            output.writeBoolean(page.isRedirect);
            output.writeBoolean(page.isSelfRefMetaRefresh);
            output.writeBoolean(page.isCanonicalised);
            output.writeBoolean(page.isValidBookmark);
            output.writeLong(page.timestamp);
            output.writeInt(page.similarityMatchPercentage);
            CrawlerModeData.serialize(page.htmlData, output);
            CrawlerModeData.serialize(page.jsData, output);
            PdfInfo.write(page.pdfInfo, output);
            ReadabilityStats.write(page.readabilityStats, output);
            HtmlValidationResult.write(page.htmlValidationResult, output);
            ImageInfo.write(page.imageInfo, output);
            output.writeInt(page.loremIpsumOccurrences);
            output.writeBoolean(page.isSoft404);
            output.writeInt(page.pageTransferSize);
            HeadingValidationData.writeData(page.headingValidationData, output);
            // Also goes through object serialization, with the same serializable requirement as
            // httpVersion.
            output.writeObject(page.softwareVersion);
            output.writeUTF(page.langCode);
            output.writeUTF(page.scrapedFileName);
            output.writeDouble(page.co2);
            // Must match HashMapRecordReader, which reads this map back as integer keys with lists
            // of byte strings.
            MapSerialiser.writeMap(page.customJavaScript, output, Serialisers.integerSerialiser(),
                                (list, out) -> ListSerialiser.writeList(list, out,
                                        Serialisers.byteStringSerialiser()));
            output.writeInt(page.totalPageTransferSize);
            output.writeLong(page.warcPosition);
            output.writeInt(page.h2ActualCount);
            ListSerialiser.writeList(page.socialMetaTags, output, SocialMetaTag::serialize);
        } catch (Throwable e) {
            throw unchecked(e);
        }
    }

    // Rethrows the original exception, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException unchecked(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and the throwable propagates as
        // itself; the method never returns, and its return type only lets callers write throw
        // unchecked(e).
        throw (T) thrown;
    }
}
