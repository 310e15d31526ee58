/*
 * Turns a raw HTTP response stream into decoded text held in a BodyBuffer. readBody counts the raw
 * bytes and lets decodeContentEncoding undo Content-Encoding layers and sniff for a gzip
 * signature. It counts the decoded bytes, then settles the charset in this order: header, then
 * HTML meta tags in the first 2048 bytes, then byte order mark, then UTF-8. The meta lookup runs
 * through peekHead, copyChars and applyHtmlMeta, and the peeked bytes are chained back in front of
 * the stream so none are lost before the final read. copyChars then reads the whole stream and
 * keeps text only while the decoded byte count stays within the limit.
 */
package seo.spider.net;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.io.input.BoundedInputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import seo.spider.spider.id1498844128;

/**
 * Decodes an HTTP response body: stacks content-encoding decorators (gzip/brotli),
 * wraps the stream for byte-order mark detection, resolves the character set
 * (Content-Type, HTML meta, BOM, or default) and reads up to a capped length into a {@link BodyBuffer}.
 */
public final class HttpBodyDecoder {

    private static final Logger logger = LogManager.getLogger(HttpBodyDecoder.class);
    /**
     * The two fixed ID bytes that open every gzip stream; peekGzip compares the first bytes it
     * reads against them.
     */
    private static final byte[] GZIP_MAGIC = new byte[]{(byte) 0x1f, (byte) 0x8b};

    private HttpBodyDecoder() {
    }

    /**
     * The returned buffer's input count comes from rawCounter and its output count from
     * decodedCounter. For example, a gzip body of 10,240 bytes that inflates to 40,960 reports
     * 10240 in and 40960 out once it is fully read. A charset in the header is used as is; only
     * when the header has none does the method peek at the page and check the BOM.
     */
    @SneakyThrows
    public static BodyBuffer readBody(InputStream body,
                                      int maxBodyToReadInBytes,
                                      int maxCharsToStore,
                                      String inputContentType,
                                      String contentEncoding,
                                      boolean useHtmlDefaultForEmptyContentType,
                                      String url) {
        // Counting streams for the raw and the decoded bytes
        BoundedInputStream rawCounter = BoundedInputStream.builder().setInputStream(body).get();
        // Decoding sits between the two counters, so rawCounter sees the compressed bytes and
        // decodedCounter sees the bytes after gzip or brotli is undone.
        InputStream compressionDecoded = decodeContentEncoding(url, rawCounter, contentEncoding, inputContentType);
        BoundedInputStream decodedCounter = BoundedInputStream.builder().setInputStream(compressionDecoded).get();
        InputStream rawBody = decodedCounter;

        // Wrap the stream so that a byte order mark can be detected
        BOMInputStream bomInputStream = uk.co.mivotor.utils.y.id1986286646.id1986286646(rawBody);
        rawBody = bomInputStream;

        // When the header gives no charset, sniff it from the page or the BOM
        String charsetFromContentTypeHeader = charsetFromContentType(Objects.requireNonNullElse(inputContentType, ""));
        String contentTypeFromPage = inputContentType;
        if(charsetFromContentTypeHeader.isEmpty()) {
            logger.debug(() -> "No charset specified in Content-Type header (" + inputContentType + ") for url: '" + url + "'");
            BOMInputStream finalBom = bomInputStream;
            // The BOM charset is read here and kept for the fallback below, which applies only if
            // the page head gives no charset.
            String charsetFromBom = finalBom.getBOMCharsetName() == null ? "" : finalBom.getBOMCharsetName();

            id1434253325 charsetAndContentTypeSniffer = new id1434253325(bomInputStream);

            // The head is peeked only when the content type is null, empty, or accepted by
            // id1498844128.id1986286646; any other type goes straight to the BOM fallback.
            if(inputContentType == null || inputContentType.isEmpty() || id1498844128.id1986286646(inputContentType)) {
                //here we only attempt to peek into the HTML file before loading the full thing if:
                // a. the content type is html
                // b. we're given an empty content type
                id1434253325 finalCharsetAndContentTypeSniffer = new id1434253325(bomInputStream);
                ByteArrayInputStream readStream = peekHead(bomInputStream, url);
                if (readStream != null) {
                    BoundedInputStream readStreamCounter = BoundedInputStream.builder().setInputStream(readStream).get();
                    // The head is decoded as UTF-8 only to search for meta tags, whose ASCII
                    // markup reads the same in any ASCII-compatible charset.
                    Reader reader = new InputStreamReader(readStreamCounter, "UTF-8");
                    // write tiny amounts of data into a buffer - we're just looking at the head of doc.
                    BodyBuffer tmpBodyStorage = new BodyBuffer(2048, () -> 0, readStreamCounter::getCount, "");
                    copyChars(reader, 2048, tmpBodyStorage);
                    applyHtmlMeta(finalCharsetAndContentTypeSniffer, tmpBodyStorage.getContent());
                    // Rewinds the ByteArrayInputStream to its start, so the peeked bytes are read
                    // again ahead of the rest of finalBom.
                    readStream.reset();
                    // Put the peeked bytes back in front of the remaining stream.
                    finalCharsetAndContentTypeSniffer.id1986286646(new SequenceInputStream(readStream, finalBom));
                }
                charsetAndContentTypeSniffer = finalCharsetAndContentTypeSniffer;
                if (charsetAndContentTypeSniffer.id142006137().isEmpty()) {
                    logger.debug(() -> "Unable to find content type of from the start of html document (first 2048 bytes) for url '" + url + "'");
                } else {
                    logger.debug("Found charset '{}' after peaking at the html for url: '{}'", charsetAndContentTypeSniffer.id142006137(), url);
                }
            }

            // Fall back to the BOM charset when the page gave none
            id1434253325 finalCharsetAndContentTypeSniffer1 = charsetAndContentTypeSniffer;
            // The BOM is consulted only when no meta charset was found, so a meta tag takes
            // precedence over a BOM.
            if(charsetAndContentTypeSniffer.id142006137().isEmpty()) {
                if(!charsetFromBom.isEmpty()) {
                    logger.debug(() -> "Found charset " + charsetFromBom + " from BOM for url '" + url + "'");
                    finalCharsetAndContentTypeSniffer1.id142006137(charsetFromBom);
                } else {
                    logger.debug(() -> "Unable to find charset from BOM for url '" + url + "'");
                }
            }
            charsetAndContentTypeSniffer = finalCharsetAndContentTypeSniffer1;
            charsetFromContentTypeHeader = charsetAndContentTypeSniffer.id142006137();
            contentTypeFromPage = charsetAndContentTypeSniffer.id1986286646();
            // Reading must go through the sniffer's stream rather than bomInputStream, since
            // peekHead may already have consumed up to 2048 bytes of it.
            rawBody = charsetAndContentTypeSniffer.id185793919();

            if(charsetFromContentTypeHeader.isEmpty()) {
                logger.debug("Unable to derive charset for url: '{}' defaulting to '{}'", url, "UTF-8");
                // Last resort: when there is no header, meta or BOM charset, the body is read as
                // UTF-8.
                charsetFromContentTypeHeader = "UTF-8";
            }
        } else {
            logger.debug("Charset from inputContentType is: '{}' for url: '{}'", charsetFromContentTypeHeader, url);
        }

        // windows-1252 matches ISO-8859-1 except that it maps bytes 0x80 to 0x9F to printable
        // characters, such as curly quotes, instead of control codes.
        if("ISO-8859-1".equalsIgnoreCase(charsetFromContentTypeHeader)) {
            logger.debug("Updating charset from ISO-8859-1 to WINDOWS-1252");
            charsetFromContentTypeHeader = "WINDOWS-1252";
        }
        String contentTypeFromResponse = charsetFromContentTypeHeader;
        Reader reader;
        // A charset name the JVM does not support, such as a misspelled label, throws here, and
        // the body falls back to UTF-8 instead of failing.
        try {
            reader = new InputStreamReader(rawBody, contentTypeFromResponse);
        } catch (UnsupportedEncodingException e) {
            logger.info("Unsupported Encoding '{}' reverting to '{}' on page '{}' '{}'. This could be an error on the site or you may need to install an additional language pack.", contentTypeFromResponse, "UTF-8", url, e.toString());
            reader = new InputStreamReader(rawBody, "UTF-8");
        }

        if(useHtmlDefaultForEmptyContentType && contentTypeFromPage.isEmpty()) {
            contentTypeFromPage = uk.co.mivotor.utils.f.id1986286646.HTML.id1986286646();
        }

        // The initial capacity is the smaller of the two limits; for example, 1,000,000 bytes and
        // 50,000 chars gives 50,000. The counters let getInputCount and getOutputCount report live
        // stream positions.
        BodyBuffer body1 = new BodyBuffer(Math.min(maxBodyToReadInBytes, maxCharsToStore), rawCounter::getCount, decodedCounter::getCount, contentTypeFromPage);
        try {
            // An IOException partway through, such as a truncated gzip stream, is logged, and
            // whatever was appended so far is returned.
            copyChars(reader, maxCharsToStore, body1);
        } catch (IOException e) {
            logger.warn("Exception '{}' occured on page '{}' will continue with partially read data.", e, url);
        }

        return body1;
    }

    /**
     * Uses the last charset= in the lowercased value, skips one opening quote, and ends at the
     * first semicolon, quote or end of string. For text/html; charset="UTF-8"; x=1 the closing
     * quote is the smallest end index, which gives utf-8. Returns an empty string when the value
     * contains no charset=.
     */
    private static String charsetFromContentType(@Nonnull final String inputContentType) {
        logger.trace(() -> "Looking at '" + inputContentType + "' to find charset");
        String charset = "";

        final String search = "charset=";
        String ctLow = inputContentType.toLowerCase();
        int idx = ctLow.lastIndexOf(search);
        if(idx != -1) {
            idx += search.length();
            if(idx < ctLow.length() && (ctLow.charAt(idx) == '"' || ctLow.charAt(idx) == '\'')) idx++;

            //find end
            final List<Integer> indexes = new LinkedList<>();
            indexes.add(ctLow.indexOf(';', idx));
            indexes.add(ctLow.indexOf('"', idx));
            indexes.add(ctLow.indexOf('\'', idx));
            indexes.add(ctLow.length());

            final int end = smallestIndex(indexes);
            if(end != -1) {
                charset = ctLow.substring(idx, end).trim();
            }
        }
        return charset;
    }

    /**
     * Runs the same meta-tag scan on a whole HTML string. The sniffer gets a null stream because
     * only its charset is read back.
     */
    public static String charsetFromHtml(final String html) {
        id1434253325 charsetExtractor = new id1434253325(null);
        applyHtmlMeta(charsetExtractor, html);
        return charsetExtractor.id142006137();
    }

    /**
     * An http-equiv content-type tag sets the content type, and fills the charset only if none is
     * set yet. A meta charset attribute replaces any charset found earlier. The loop stops once
     * both are known. If a charset is found with no content type, the HTML value from
     * uk.co.mivotor.utils.f.id1986286646 is recorded as the content type.
     */
    private static void applyHtmlMeta(id1434253325 sniffer, String html) {
        // Scan the meta tags until both a charset and a content type are known
        var contentType = "";
        var charset = "";
        try {
            Document doc = seo.spider.util.id142006137.id1986286646(html, false);
            Elements metaTags = doc.select("meta");
            for (Element meta : metaTags){
                if ("content-type".equalsIgnoreCase(meta.attr("http-equiv"))) {
                    contentType = meta.attr("content");
                    if(charset.isEmpty()) {
                        charset = charsetFromContentType(contentType);
                    }
                } else if (meta.hasAttr("charset")) {
                    charset = meta.attr("charset");
                }
                if (!charset.isEmpty() && !contentType.isEmpty()) {
                    break;
                }
            }
        } catch(StackOverflowError e) {
            // A StackOverflowError during parsing or scanning is logged, and any charset or
            // content type found before it is still applied below.
            logger.warn("Failed to get charset from HTML: {0}", e);
        }
        if(!charset.isEmpty()) {
            sniffer.id142006137(charset);
            if(contentType.isEmpty()){
                contentType = uk.co.mivotor.utils.f.id1986286646.HTML.id1986286646();
            }
        }

        if(!contentType.isEmpty()) {
            sniffer.id1986286646(contentType);
        }
    }

    /**
     * Unrecognised tokens such as deflate or identity leave the stream unwrapped and only log a
     * warning. After the header layers, a content type accepted by isGzipped adds one more gzip
     * layer without checking; otherwise peekGzip adds gzip only if the first two bytes match
     * GZIP_MAGIC.
     */
    @SneakyThrows
    public static InputStream decodeContentEncoding(String url, InputStream body, String contentEncoding, String inputContentType) {
        InputStream decodedEncoding = body;
        if (contentEncoding != null) {
            // Decoders are stacked in reverse header order, so for "gzip, br" the brotli layer
            // is removed first and then gzip.
            List<String> sortedEncodings = new ArrayList<>(Arrays.stream(contentEncoding.split(",")).map(String::trim).filter(e -> !e.isBlank()).toList());
            Collections.reverse(sortedEncodings);
            List<String> finalSortedEncodings = sortedEncodings;
            logger.debug(() -> "Content-Encoding header for url: " + url + " contains " + finalSortedEncodings.size() + " encodings.");

            for (String encoding : sortedEncodings) {
                String name = null;
                switch (encoding.toLowerCase()) {
                    case "gzip":
                    case "x-gzip":
                        name = "GZIPInputStream";
                        decodedEncoding = new GZIPInputStream(decodedEncoding);
                        break;
                    case "br":
                        name = "BrotliCompressorInputStream";
                        decodedEncoding = new id1491090013(decodedEncoding);
                        break;
                    default:
                        break;
                }

                if (name != null) {
                    String finalName = name;
                    String finalEncoding = encoding;
                    logger.debug(() -> String.format("Added %s around content for encoding %s for url %s", finalName, finalEncoding, url));
                } else {
                    String finalEncoding1 = encoding;
                    logger.warn(() -> String.format("Unsupported content encoding: %s for url %s", finalEncoding1, url));
                }
            }
        }

        if (isGzipped(inputContentType)) {
            return new GZIPInputStream(decodedEncoding);
        } else {
            return peekGzip(decodedEncoding);
        }
    }


    /**
     * Peek at the first two bytes looking for the GZip magic number,
     * if found wrap in GZip stream and return.
     * The "head" bytes are placed back on the stream by
     * wrapping our GZip with a Sequence stream so they are not
     * lost.
     *
     * @param in the raw source stream
     * @return a GZipInputStream if a GZip signature is found or the
     *   original stream if not.
     *
     * @throws IOException if reading the head bytes fails
     */
    private static InputStream peekGzip(InputStream in) throws IOException {
        InputStream result = in;
        byte[] head = in.readNBytes(GZIP_MAGIC.length);
        // readNBytes returns fewer bytes only at end of stream. With 0 bytes the stream is
        // returned as is; with 1 byte it is replayed, but it cannot match the two-byte signature.
        if(head.length > 0) {
            // put the first 2 bytes back in our path
            InputStream peekedStream = new SequenceInputStream(new ByteArrayInputStream(head), in);
            result = peekedStream;
            // if they match the gz magic number use it
            if(Arrays.equals(head, GZIP_MAGIC)){
                result = new GZIPInputStream(peekedStream);
            }
        }

        return result;
    }

    /**
     * True for gzip or x-gzip in any case; null gives false, since equalsIgnoreCase returns false
     * for null.
     */
    public static boolean isGzipEncoding(String contentEncoding) {
        return "gzip".equalsIgnoreCase(contentEncoding) || "x-gzip".equalsIgnoreCase(contentEncoding);
    }

    private static boolean isGzipped(String inputContentType) {
        return inputContentType != null && uk.co.mivotor.utils.f.id1986286646.id896187477(inputContentType);
    }

    /**
     * Skips the -1 entries that indexOf returns on a miss; for example, [-1, 12, -1, 20] gives 12.
     * Returns Integer.MAX_VALUE if every entry is -1.
     */
    private static int smallestIndex(List<Integer> vals) {
        int min = Integer.MAX_VALUE;
        for(Integer val : vals) {
            if(val != -1 && val < min) min = val;
        }
        return min;
    }

    /**
     * Reads one char at a time to the end of the stream, so the counters reach their final values.
     * Characters are appended only while the buffer's output count is within the limit. Once the
     * limit is passed, the buffer is discarded and getContent returns an empty string.
     */
    private static void copyChars(Reader reader, int maxBodyToReadInBytes, BodyBuffer bodyBuffer) throws IOException {
        int value = reader.read();
        while(value != -1) {
            if(bodyBuffer.getOutputCount() <= maxBodyToReadInBytes) {
                bodyBuffer.append(value);
            } else {
                bodyBuffer.discard(); // free the memory
            }
            value = reader.read();
        }
    }

    /**
     * Fills a 2048-byte buffer one byte per read call, so it never takes more than 2048 bytes from
     * the stream, and stops early at end of stream. An EOFException is logged, and the bytes read
     * so far are still returned.
     */
    @SneakyThrows
    private static ByteArrayInputStream peekHead(InputStream bomInputStream, String url) {
        ByteArrayInputStream readStream = null;
        int totalCount = 0;
        int htmlHeadPeekSize = 2048;
        byte[] buffer = new byte[htmlHeadPeekSize];
        int size;
        try {
            while (totalCount < htmlHeadPeekSize && -1 != (size = bomInputStream.read(buffer, totalCount, 1))) {
                totalCount += size;
            }
        } catch(EOFException e) {
            //End of file reached just before the peek buffer was full.
            logger.warn("Exception '{}' occured on page '{}' will continue with partially read data.", e, url);
        }
        logger.debug("Read {}", totalCount);
        if(totalCount != -1) {
            readStream = new ByteArrayInputStream(buffer, 0, totalCount);
        }
        return readStream;
    }
}
