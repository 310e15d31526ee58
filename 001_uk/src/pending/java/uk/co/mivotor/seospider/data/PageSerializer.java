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
    /**
     * Writes one page record field by field to the stream. Any failure, checked or not, is
     * rethrown as is rather than being wrapped.
     */
    public static void write(AmpResult page, ObjectOutputStream output) {
        try {
            // Format version of this record; the matching reader depends on every field below
            // being written in exactly this order, so any field added, removed or moved needs a
            // new version number.
            output.writeLong(19L);
            output.writeUTF(page.url);
            output.writeUTF(page.title);
            output.writeUTF(page.description);
            output.writeBoolean(page.isAmp);
            output.writeInt(page.statusCode);
            output.writeUTF(page.canonical);
            output.writeLong(page.lastModified);
            output.writeBoolean(page.valid);
            output.writeBoolean(page.indexable);
            output.writeUTF(page.contentType);
            output.writeUTF(page.language);
            output.writeInt(page.depth);
            output.writeUTF(page.redirect);
            output.writeInt(page.size);
            output.writeUTF(page.hash);
            // Cookie and form data are written as length-prefixed byte blocks, so the reader can
            // take each one in full.
            ByteArraySerialiser.writeBytes(page.cookieData, output);
            ByteArraySerialiser.writeBytes(page.formData, output);
            output.writeInt(page.wordCount);
            output.writeInt(page.charCount);
            output.writeFloat(page.averageScore);
            ListSerialiser.write(page.headings, output, Heading::serialize);
            ListSerialiser.write(page.metaRefreshes, output, MetaRefresh::writeTo);
            ListSerialiser.write(page.keywords, output, Serialisers.stringSerialiser());
            page.extraData.serialize(output);
            page.textData.serialize(output);
            MapSerialiser.write(page.metaTags, output, Serialisers.integerSerialiser(),
                                Serialisers.integerSerialiser());
            MapSerialiser.write(page.metaTagValues, output, Serialisers.integerSerialiser(),
                                (list, out) -> ListSerialiser.write(list, out,
                                        Serialisers.byteStringSerialiser()));
            output.writeBoolean(page.noindex);
            ListSerialiser.write(page.redirectChain, output, Serialisers.stringSerialiser());
            output.writeBoolean(page.hreflangValid);
            AmpData.write(page.amp, output);
            RawStructuredData.write(page.structuredData, output);
            output.writeUTF(page.rewrittenUrl);
            output.writeBoolean(page.follow);
            output.writeBoolean(page.robotsBlocked);
            output.writeBoolean(page.javascriptRendered);
            ByteArraySerialiser.writeBytes(HtmlFormCollection.serialize(page.forms), output);
            ByteArraySerialiser.writeBytes(HttpHeaderCollection.serialize(page.headers), output);
            ByteArraySerialiser.writeBytes(HttpHeaderCollection.serialize(page.responseHeaders),
                                           output);
            ByteArraySerialiser.writeBytes(CookieCollection.serialize(page.cookies), output);
            // Written with Java object serialization, so the runtime class of this value must be
            // serializable.
            output.writeObject(page.extraInfo);
            output.writeBoolean(page.hasHreflang);
            output.writeBoolean(page.hasCanonical);
            output.writeBoolean(page.hasAmp);
            output.writeBoolean(page.hasOpenGraph);
            output.writeBoolean(page.isRedirect);
            output.writeLong(page.fetchTime);
            output.writeInt(page.linkCount);
            CrawlerModeData.write(page.crawlerMode, output);
            CrawlerModeData.write(page.robotsMode, output);
            PdfInfo.write(page.pdfInfo, output);
            ReadabilityStats.write(page.readability, output);
            HtmlValidationResult.write(page.htmlValidation, output);
            ImageInfo.write(page.imageInfo, output);
            output.writeInt(page.imageCount);
            output.writeBoolean(page.jpegFound);
            output.writeInt(page.sentenceCount);
            HeadingValidationData.writeData(page.headingValidation, output);
            output.writeObject(page.payload);
            output.writeUTF(page.canonicalLanguage);
            output.writeUTF(page.encoding);
            output.writeDouble(page.pageRank);
            // Same layout as metaTagValues: integer keys, each mapping to a list of byte strings.
            MapSerialiser.write(page.customHeaders, output, Serialisers.integerSerialiser(),
                                (list, out) -> ListSerialiser.write(list, out,
                                        Serialisers.byteStringSerialiser()));
            output.writeInt(page.responseTime);
            output.writeLong(page.renderTime);
            output.writeInt(page.sizedLinkCount);
            // Last field written; a reader for this version expects nothing after the social meta
            // tag list.
            ListSerialiser.write(page.socialMetaTags, output, SocialMetaTag::serialize);
        } catch (Throwable e) {
            throw unchecked(e);
        }
    }

    // Rethrows the original exception, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException unchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
