/*
 * Turns a raw HTTP response body into decoded text held in a TimedTextBuffer. decodeResponse first
 * undoes any Content-Encoding and gzip body via decodeContentEncoding, then strips a byte order
 * mark, then settles on a charset. The charset comes from the Content-Type header, else a meta tag
 * in the first 2048 bytes, else the BOM, else UTF-8. The body is then read character by character
 * into the buffer. Two byte counters wrap the stream before and after decompression, so the buffer
 * can report both sizes. detectHtmlCharset reuses the meta tag parsing on HTML that is already
 * text.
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
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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

import seo.spider.spider.ContentTypeChecks;
import seo.spider.util.ContentExtractor;
import uk.co.mivotor.utils.file.InputStreamDecoder;
import uk.co.mivotor.utils.mime.ContentType2;

/**
 * Static-only utility; the private constructor stops instances being created.
 */
public final class ContentDecoder {

    private static final Logger logger = LogManager.getLogger(ContentDecoder.class);

    /**
     * The two leading bytes of every gzip stream, used to spot gzip bodies that no header
     * announced.
     */
    private static final byte[] GZIP_MAGIC = {(byte) 0x1F, (byte) 0x8B};

    private ContentDecoder() {
    }

    /**
     * Throws checked IO errors unchecked through SneakyThrows, except read errors in the final
     * loop, which are logged so the partly read text is still returned.
     */
    @SneakyThrows
    public static TimedTextBuffer decodeResponse(final InputStream inputStream, final int maxTextLength,
                                                 final int maxBytes, final String inputContentType, final String inputEncoding,
                                                 final boolean text, final String url) {

        // add an input stream limiter
        final BoundedInputStream limiter1 = BoundedInputStream.builder().setInputStream(inputStream).get();

        // undo any Content-Encoding (gzip, br) applied to the body
        final InputStream decoded = decodeContentEncoding(url, limiter1, inputEncoding, inputContentType);

        // add an input stream limiter
        final BoundedInputStream limiter2 = BoundedInputStream.builder().setInputStream(decoded).get();

        // detect and skip any byte order mark
        final BOMInputStream bomStream = InputStreamDecoder.decode(limiter2);

        // Working copies: encoding2 starts as the input content type and is replaced only when the
        // charset has to be detected from the body.
        String contentType2 = inputContentType;
        String encoding2 = inputContentType;
        InputStream stream2 = bomStream;

        // A null Content-Type is treated as empty, so it falls into the detection branch.
        String charset = extractCharset(Objects.requireNonNullElse(contentType2, ""));
        if (charset.isEmpty()) {
            // attempt to detect encoding from body.
            logger.debug(() -> "No charset specified in Content-Type header (" + inputContentType
                    + ") for url: '" + url + "'");

            // The BOM charset is read now but used only if no meta tag supplies a charset.
            final String BOMCharset = bomStream.getBOMCharsetName() == null ? "" : bomStream.getBOMCharsetName();

            // look for a charset in the HTML itself
            ResponseBody2 responseBody = new ResponseBody2(bomStream);
            var contentTypePeek = contentType2;
            // The head is peeked only for supported types or when no type is known.
            if (ContentTypeChecks.isSupportedType(contentTypePeek) || contentTypePeek.isEmpty()) {
                // read the first 2048 bytes of the stream
                ByteArrayInputStream inputHead = peekHead(bomStream, url);
                if (inputHead != null) {

                    // add an input stream limiter
                    final BoundedInputStream limiterHead = BoundedInputStream.builder().setInputStream(inputHead).get();

                    // decode the head as UTF-8 to look for meta charset tags
                    InputStreamReader reader = new InputStreamReader(limiterHead, StandardCharsets.UTF_8);
                    final TimedTextBuffer head = new TimedTextBuffer(2048, () -> 0L, limiterHead::getCount, "");
                    readInto(reader, 2048, head);
                    // In responseBody the content type slot receives the charset and the encoding
                    // slot receives the meta content type.
                    parseMetaCharset(responseBody, head.toText());

                    // put the peeked bytes back in front of the rest of the stream
                    inputHead.reset();
                    responseBody.setStream(new SequenceInputStream(inputHead, bomStream));
                }

                if (responseBody.getContentType().isEmpty()) {
                    logger.debug(
                            () -> "Unable to find content type of from the start of html document (first 2048 bytes) for url '"
                                    + url + "'");
                } else {
                    logger.debug("Found charset '{}' after peaking at the html for url: '{}'", responseBody.getContentType(), url);
                }
            }

            // The BOM is consulted only when no meta charset was found.
            if (responseBody.getContentType().isEmpty()) {
                if (!BOMCharset.isEmpty()) {
                    logger.debug(() -> "Found charset " + BOMCharset + " from BOM for url '" + url + "'");
                    responseBody.setContentType(BOMCharset);
                } else {
                    logger.debug(() -> "Unable to find charset from BOM for url '" + url + "'");
                }
            }

            charset = responseBody.getContentType();
            encoding2 = responseBody.getEncoding();
            // Whatever stream responseBody holds now, including the stream with the peeked bytes
            // put back in front, is the one that gets decoded.
            stream2 = responseBody.getStream();

            if (charset.isEmpty()) {
                // neither the HTML nor the BOM gave a charset, default to UTF-8
                logger.debug("Unable to derive charset for url: '{}' defaulting to '{}'",
                        url, StandardCharsets.UTF_8);
                charset = StandardCharsets.UTF_8.name();
            }
        } else {
            logger.debug("Charset from inputContentType is: '{}' for url: '{}'", charset, url);
        }

        // ISO-8859-1 content is read as WINDOWS-1252
        String charsetToUse = charset;
        // Windows-1252 matches ISO-8859-1 except that it maps bytes 0x80 to 0x9F to printable
        // characters, so reading with it loses nothing.
        if ("ISO-8859-1".equalsIgnoreCase(charsetToUse)) {
            logger.debug("Updating charset from ISO-8859-1 to WINDOWS-1252");
            charsetToUse = "WINDOWS-1252";
        }
        InputStreamReader reader;
        try {
            // The charset-name constructor throws UnsupportedEncodingException for names the JVM
            // does not know, for example a misspelt meta charset, and decoding then falls back to
            // UTF-8.
            reader = new InputStreamReader(stream2, charsetToUse);
        } catch (final UnsupportedEncodingException e) {
            logger.info(
                    "Unsupported Encoding '{}' reverting to '{}' on page '{}' '{}'. "
                            + "This could be an error on the site or you may need to install an additional "
                            + "language pack.",
                    charsetToUse, StandardCharsets.UTF_8, url, e.toString());
            reader = new InputStreamReader(stream2, StandardCharsets.UTF_8);
        }

        // text without a content type is treated as HTML
        if (text && encoding2.isEmpty()) {
            encoding2 = ContentType2.HTML.getMimeType();
        }

        // buffer for the decoded text
        final TimedTextBuffer textBuffer = new TimedTextBuffer(Math.min(maxTextLength, maxBytes),
                limiter1::getCount, limiter2::getCount, encoding2);

        // read in the input to the buffer
        try {
            // An IO failure mid-read is logged, and whatever text was read so far is returned.
            readInto(reader, maxBytes, textBuffer);
        } catch (IOException e) {
            logger.warn(() -> "Exception '" + e + "' occured on page '" + url + "' "
                    + "will continue with partially read data.");
        }

        return textBuffer;
    }

    /**
     * Returns the lower-cased value after the last "charset=", cut at the first ';', double quote
     * or single quote, or at the end of the string. Returns empty when there is none.
     */
    private static String extractCharset(@Nonnull final String contentType) {
        logger.trace(() -> "Looking at '" + contentType + "' to find charset");
        final String contentTypeLower = contentType.toLowerCase();
        int pos = contentTypeLower.lastIndexOf("charset=");
        String charset = "";
        if (pos != -1) {
            // skip an opening quote around the charset value
            final int charsetStart = pos + 8;
            if (charsetStart < contentTypeLower.length()
                    && (contentTypeLower.charAt(charsetStart) == '"'
                    || contentTypeLower.charAt(charsetStart) == '\'')) {
                // Moving pos past an opening quote makes pos + 8 the first character of the value.
                // For text/html; charset="utf-8", "charset=" starts at 11 and the quote sits at
                // 19. pos becomes 12, so the value starts at 20 and runs to the closing quote at
                // 25, giving utf-8.
                pos++;
            }
            final List<Integer> positionOfTokens = new LinkedList<>();
            positionOfTokens.add(contentTypeLower.indexOf(';', pos + 8));
            positionOfTokens.add(contentTypeLower.indexOf('"', pos + 8));
            positionOfTokens.add(contentTypeLower.indexOf('\'', pos + 8));
            // The string length is always present as a candidate, so the minimum is always a real
            // index.
            positionOfTokens.add(contentTypeLower.length());

            final int charsetEnd = minValidIndex(positionOfTokens);
            // sanity check
            if (charsetEnd != -1) {
                charset = contentTypeLower.substring(pos + 8, charsetEnd).trim();
            }
        }
        return charset;
    }

    /**
     * Parses the given HTML for a meta charset and returns what was found. It needs no stream.
     */
    public static String detectHtmlCharset(final String html) {
        final ResponseBody2 responseBody = new ResponseBody2(null);
        parseMetaCharset(responseBody, html);
        return responseBody.getContentType();
    }

    /**
     * Scans meta tags in document order. Every http-equiv Content-Type overwrites the content
     * type, and it supplies the charset only if none was found yet. A later meta charset attribute
     * always replaces the charset. The scan stops as soon as both are known.
     */
    private static void parseMetaCharset(ResponseBody2 responseBody, String textData) {

        String contentTypeFromMeta = "";
        String charsetFromMeta = "";
        try {
            // use JSoup Document object model to find the information we want
            Document doc = ContentExtractor.extract(textData, false);
            Elements metaElements = doc.select("meta");
            // attempt to extract the charset and contentTypeFromMeta from the meta tags
            for (Element e : metaElements) {
                /*
                 * Unfortunately different sites name things different things
                 *
                 * 1] <meta content="text/html; charset=utf-8"
                 * http-equiv="Content-Type"/>
                 */
                if ("content-type".equalsIgnoreCase(e.attr("http-equiv"))) {
                    contentTypeFromMeta = e.attr("content");
                    if (charsetFromMeta.isEmpty()) {
                        charsetFromMeta = extractCharset(contentTypeFromMeta);
                    }
                }
                // alternative format that exists
                /*
                 * 2] <meta charset="utf-8">
                 * 3] <meta charset="Shift_JIS">
                 */
                else if (e.hasAttr("charset")) {
                    charsetFromMeta = e.attr("charset");
                }
                // e.g. <meta charset="utf-8"> followed by an http-equiv tag stops at the second
                // tag.
                if (!charsetFromMeta.isEmpty() && !contentTypeFromMeta.isEmpty()) {
                    break;
                }
            }

        } catch (StackOverflowError ex) {
            // parsing can overflow the stack; carry on without a meta charset
            logger.warn("Failed to get charset from HTML: {0}", ex);
        }

        if (!charsetFromMeta.isEmpty()) {
            responseBody.setContentType(charsetFromMeta);
            // a charset without a content type implies HTML
            if (contentTypeFromMeta.isEmpty()) {
                contentTypeFromMeta = ContentType2.HTML.getMimeType();
            }
        }

        if (!contentTypeFromMeta.isEmpty()) {
            responseBody.setEncoding(contentTypeFromMeta);
        }
    }

    /**
     * Wraps the input in one decoder for each gzip, x-gzip or br token in the Content-Encoding
     * header. It then adds one more gzip layer if the content type is gzip, or if the first two
     * bytes of the stream match the gzip magic number.
     */
    @SneakyThrows
    public static InputStream decodeContentEncoding(String url, InputStream input, String contentEncoding, final String inputContentType) {
        InputStream gzipDecodedStream = input;
        if (contentEncoding != null) {
            // Blank tokens are dropped and the rest are sorted in reverse lexical order. So
            // "br,gzip" becomes gzip then br: the body is gunzipped first and the result is fed to
            // the Brotli decoder.
            final List<String> encodings = Arrays
                    .stream(contentEncoding.split(","))
                    .filter(s -> !s.isBlank())
                    .sorted(Comparator.reverseOrder())
                    .toList();
            logger.debug(() -> "Content-Encoding header for url: "
                    + url + " contains " + encodings.size() + " encodings.");
            for (String encoding : encodings) {

                // wrap a decoder for each supported encoding
                String stream = null;
                switch (encoding.toLowerCase()) {
                    case "gzip", "x-gzip" -> {
                        stream = "GZIPInputStream";
                        gzipDecodedStream = new GZIPInputStream(gzipDecodedStream);
                    }
                    case "br" -> {
                        stream = "BrotliCompressorInputStream";
                        gzipDecodedStream = new BrotliByteInputStream(gzipDecodedStream);
                    }
                }
                // if we found a stream to decode this type
                if (stream != null) {
                    final String streamTypeString = stream;
                    logger.debug(() -> String.format("Added %s around content for encoding %s for url %s",
                            streamTypeString, encoding, url));
                } else {
                    // Unknown tokens are only logged, and the stream passes through unchanged for
                    // them.
                    logger.warn(() -> String.format("Unsupported content encoding: %s for url %s", encoding,
                            url));
                }
            }
        }

        // a gzip content type means the body itself is gzip, otherwise sniff the gzip magic bytes
        if (isCompressedEncoding(inputContentType)) {
            // The gzip check is applied to the output of the header-driven decoders, not to the
            // raw body.
            gzipDecodedStream = new GZIPInputStream(gzipDecodedStream);
        } else {
            gzipDecodedStream = wrapGzipIfNeeded(gzipDecodedStream);
        }

        return gzipDecodedStream;
    }

    // the two peeked bytes are put back in front of the stream before any gzip decoding
    private static InputStream wrapGzipIfNeeded(InputStream in) throws IOException {
        // Reads up to two bytes. A one-byte body can never match the magic number, so it passes
        // through.
        byte[] header = in.readNBytes(2);
        if (header.length == 0) {
            // An empty stream is returned as is, with nothing pushed back.
            return in;
        }

        // The peeked bytes are placed back in front so no body bytes are lost, whether or not gzip
        // decoding follows.
        InputStream merged = new SequenceInputStream(new ByteArrayInputStream(header), in);

        if (Arrays.equals(header, GZIP_MAGIC)) {
            return new GZIPInputStream(merged);
        }

        return merged;
    }

    /**
     * True only for gzip or x-gzip, ignoring case. Null gives false.
     */
    public static boolean isGzipEncoding(String contentEncoding) {
         return "gzip".equalsIgnoreCase(contentEncoding) || "x-gzip".equalsIgnoreCase(contentEncoding);
    }

    private static boolean isCompressedEncoding(final String contentType) {
        // True only for a non-null content type that ContentType2 classes as gzip.
        return !(contentType == null || !ContentType2.isGzip(contentType));
    }

    /**
     * Returns the smallest index that is not -1, or Integer.MAX_VALUE if every index is -1.
     */
    private static int minValidIndex(final List<Integer> positions) {
        int minValidIdx = Integer.MAX_VALUE;
        for (Integer idx : positions) {
            if (idx != -1) {
                minValidIdx = Math.min(minValidIdx, idx);
            }
        }
        return minValidIdx;
    }

    /**
     * Consumes the reader to its end one character at a time. Characters are appended while the
     * buffer end is within maxLength; after that release is called for each further character
     * instead.
     */
    private static void readInto(final Reader in, final int maxLength, final TimedTextBuffer out) throws IOException {
        int c = in.read();
        while (c != -1) {
            if (out.getEnd() <= maxLength) {
                out.append(c);
            } else {
                // over the limit
                out.release();
            }
            c = in.read();
        }
    }

    @SneakyThrows
    private static ByteArrayInputStream peekHead(InputStream inputStream, String url) {

        // read at most 2048 bytes, one at a time
        int headSize = 2048;
        int size = 0;
        byte[] buffer = new byte[headSize];

        try {
            // Reads one byte per call until 2048 bytes are held or the stream ends. An
            // EOFException keeps whatever was read before it.
            for (int read; size < headSize && (read = inputStream.read(buffer, size, 1)) != -1; size += read) {
                // no op
            }
        } catch (EOFException e) {
            // there was probably an EOF try and read the text we can find
            logger.warn("Exception '{}' occured on page '{}' will continue with partially read data.", e, url);
        }

        logger.debug("Read {}", size);
        ByteArrayInputStream out = null;

        if (size != -1) {
            out = new ByteArrayInputStream(buffer, 0, size);
        }

        return out;
    }
}
