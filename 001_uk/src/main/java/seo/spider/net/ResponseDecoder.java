/*
 * Turns a raw HTTP response body into decoded text within a time limit. decodeHtml passes the
 * bytes through unwrapContent, which stacks Brotli, gzip or inflate streams for each
 * Content-Encoding and then gunzips by content type or by sniffing the gzip magic bytes. It then
 * picks a charset from the Content-Type header, else from meta tags in the first 2048 bytes via
 * peekForCharset and findMetaCharset, else from a byte order mark, else UTF-8. The resulting
 * reader feeds readLimited, which fills a TimedTextBuffer along with byte counts taken before and
 * after decompression.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.io.input.BoundedInputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import seo.spider.spider.ResponseChecks;
import seo.spider.util.HtmlUtil;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.io.BomInputStreamFactory;

public final class ResponseDecoder
{
	private static final Logger LOG = LogManager.getLogger(ResponseDecoder.class);
	private static final String defaultCharset = "UTF-8";
	/**
	 * Number of bytes peekForCharset reads from the start of the body when looking for meta
	 * charset declarations.
	 */
	private static final int peekBytes = 2048;
	/**
	 * An ASCII meta tag that isAsciiCompatible decodes with a candidate charset, checking it comes
	 * back unchanged.
	 */
	private static final byte[] META_CHARSET_BYTES = "<meta charset=\"\">".getBytes(StandardCharsets.US_ASCII);
	/**
	 * The two leading bytes of every gzip stream, compared by detectGzip.
	 */
	private static final byte[] GZIP_MAGIC = new byte[] { 0x1f, (byte)0x8b };

	private ResponseDecoder() {}

	@SneakyThrows
	public static TimedTextBuffer decodeHtml(InputStream inputStream, int maxValidatorTime, int maxResponseTime, String inputContentType, String contentEncoding, boolean trustHttpHeaderContentType, String url)
	{
		// strip off gzip / brotli encoding if present
		final var boundedInputStream = BoundedInputStream.builder().setInputStream(inputStream).get();
		// boundedInputStream wraps the body before unwrapping, so its count is the compressed byte
		// count passed to TimedTextBuffer.
		inputStream = ResponseDecoder.unwrapContent(url, boundedInputStream, contentEncoding, inputContentType);
		// A second counter over the unwrapped stream gives the decompressed byte count.
		final var bomInputStream = BoundedInputStream.builder().setInputStream(inputStream).get();
		final var bin = BomInputStreamFactory.create(bomInputStream);
		inputStream = bin;
		// A header charset wins over everything else: "text/html; Charset=Shift_JIS" gives
		// "shift_jis" and skips the search below.
		String charset = ResponseDecoder.extractCharset(Objects.requireNonNullElse(inputContentType, ""));
		String newContentType = Objects.requireNonNullElse(inputContentType, "");
		if (charset.isEmpty())
		{
			final var inputContentTypeF = inputContentType;
			final var urlF = url;
			LOG.debug(() -> "No charset specified in Content-Type header (" + inputContentTypeF + ") for url: '" + urlF + "'");
			// The BOM charset is read now, before peekForCharset replaces the stream held in the
			// state.
			final var charsetFromBom = bin.getBOMCharsetName() == null ? "" : bin.getBOMCharsetName();
			var updatedContent = new DecodingState(bin);
			// newContentType is never null here, since a missing Content-Type is taken as empty;
			// a charset is only searched for inside the document when the type is XML or
			// empty.
			if (ResponseChecks.isXmlContent(newContentType) || newContentType.isEmpty())
			{
				// for XML or missing content types, peek at the start of the document for a declared charset
				updatedContent = peekForCharset(updatedContent, peekBytes, urlF);
				if (updatedContent.getCharset().isEmpty())
				{
					LOG.debug(() -> "Unable to find content type of from the start of html document (first " + peekBytes + " bytes) for url '" + urlF + "'");
				}
				else
				{
					LOG.debug("Found charset '{}' after peaking at the html for url: '{}'", updatedContent.getCharset(), urlF);
				}
			}

			// The BOM is consulted only when no meta tag named a charset.
			if (updatedContent.getCharset().isEmpty())
			{
				// attempt to get encoding from bom
				if (!charsetFromBom.isEmpty())
				{
					LOG.debug(() -> "Found charset " + charsetFromBom + " from BOM for url '" + urlF + "'");
					updatedContent.setCharset(charsetFromBom);
				}
				else LOG.debug(() -> "Unable to find charset from BOM for url '" + urlF + "'");
			}

			charset = updatedContent.getCharset();
			newContentType = updatedContent.getContentType();
			// The stream must come from the state, because peekForCharset swaps in one that
			// replays the peeked bytes; reading bin directly would lose the start of the document.
			inputStream = updatedContent.getStream();

			if (charset.isEmpty())
			{
				LOG.debug("Unable to derive charset for url: '{}' defaulting to '{}'", url, defaultCharset);
				charset = defaultCharset;
			}
		}
		else LOG.debug("Charset from inputContentType is: '{}' for url: '{}'", charset, url);

		// always upgrade ISO-8859-1 to the superset WINDOWS-1252
		if ("ISO-8859-1".equalsIgnoreCase(charset))
		{
			LOG.debug("Updating charset from ISO-8859-1 to WINDOWS-1252");
			charset = "WINDOWS-1252";
		}

		InputStreamReader charBuffer;
		try
		{
			// An unknown charset name throws UnsupportedEncodingException here; the reader has
			// consumed nothing yet, so the fallback can wrap the same stream with UTF-8.
			charBuffer = new InputStreamReader(inputStream, charset);
		}
		catch (UnsupportedEncodingException e)
		{
			LOG.info("Unsupported Encoding '{}' reverting to '{}' on page '{}' '{}'. This could be an error on the site or you may need to install an additional language pack.", charset, defaultCharset, url, e.toString());
			charset = defaultCharset;
			charBuffer = new InputStreamReader(inputStream, charset);
		}

		// When the header is trusted and no type was found, the body is taken to be HTML.
		if (trustHttpHeaderContentType && newContentType.isEmpty()) newContentType = ContentType2.HTML.getMimeType();
		// The buffer gets the smaller of the two time limits, while readLimited compares its end
		// time against maxResponseTime.
		var textBuffer = new TimedTextBuffer(Math.min(maxResponseTime, maxValidatorTime), boundedInputStream::getCount, bomInputStream::getCount, newContentType);
		try
		{
			readLimited(charBuffer, maxResponseTime, textBuffer);
		}
		catch (IOException e)
		{
			// A read failure keeps whatever text was appended before it, so callers still get a
			// buffer.
			LOG.warn(() -> "Exception '" + e + "' occured on page '" + url + "' will continue with partially read data.");
		}
		return textBuffer;
	}

	/**
	 * Reads up to peekBytes bytes, decodes them as UTF-8 only to search meta tags, records any
	 * declared charset and content type in the state, then swaps the state's stream for one that
	 * replays those bytes before the rest. The cast requires the state to hold a BOMInputStream,
	 * which decodeHtml ensures by passing bin.
	 */
	@SuppressWarnings("SameParameterValue")
	private static DecodingState peekForCharset(@SuppressWarnings("SameParameterValue") DecodingState undecodedContent, @SuppressWarnings("SameParameterValue") int peekBytes, String url) throws IOException
	{
		final var bytesOrNull = peekHead((BOMInputStream)undecodedContent.getStream(), peekBytes, url);
		if (bytesOrNull == null) return undecodedContent;
		final var remainingInputStream = BoundedInputStream.builder().setInputStream(bytesOrNull).get();
		final var reader = new InputStreamReader(remainingInputStream, "UTF-8");

		final var text = new TimedTextBuffer(peekBytes, () -> 0L, remainingInputStream::getCount, "");
		readLimited(reader, peekBytes, text);
		// detect meta charset element
		final var html = text.getText();
		final var metaCharsetData = findMetaCharset(html);
		var declaredCharset = metaCharsetData.value();
		final var declaredContentType = metaCharsetData.key();
		// A charset that changes plain ASCII markup, such as UTF-16, cannot be the one the tag was
		// written in, since the tag was just read as ASCII-compatible text, so UTF-8 is used
		// instead.
		if (!declaredCharset.isEmpty() && !isAsciiCompatible(declaredCharset))
		{
			LOG.debug("Ignoring ASCII incompatible charset '{}' declared in HTML, using UTF-8", declaredCharset);
			declaredCharset = "UTF-8";
		}
		if (!declaredCharset.isEmpty()) undecodedContent.setCharset(declaredCharset);
		// When only a charset is declared, the document is assumed to be HTML.
		if (!declaredContentType.isEmpty()) undecodedContent.setContentType(declaredContentType);
		else if (!declaredCharset.isEmpty()) undecodedContent.setContentType(ContentType2.HTML.getMimeType());

		// prepend the read bytes back onto the stream
		bytesOrNull.reset();
		// reset returns the array stream to its first byte, so the peeked bytes are read again
		// ahead of the untouched remainder.
		var restoredStream = new SequenceInputStream(bytesOrNull, undecodedContent.getStream());
		undecodedContent.setStream(restoredStream);

		return undecodedContent;
	}


	/**
	 * Returns the text after the last "charset=" in the lower-cased type, skipping one opening
	 * quote and ending at the first ;, " or ' or at the end. For example, text/html;
	 * charset="UTF-8" gives utf-8, and a type with no charset= gives "".
	 */
	private static String extractCharset(@Nonnull String contentType)
	{
		final var contentTypeF = contentType;
		LOG.trace(() -> "Looking at '" + contentTypeF + "' to find charset");

		String charset = "";
		contentType = contentType.toLowerCase(Locale.ROOT);
		// lastIndexOf makes a later charset parameter override an earlier one.
		int charsetIdx = contentType.lastIndexOf("charset=");
		if (charsetIdx != -1)
		{
			int start = charsetIdx + 8;
			if (start < contentType.length() && (contentType.charAt(start) == '"' || contentType.charAt(start) == '\''))
			{
				start += 1;
			}

			List<Integer> possibirlies = new LinkedList();
			possibirlies.add(contentType.indexOf(';', start));
			possibirlies.add(contentType.indexOf('"', start));
			possibirlies.add(contentType.indexOf('\'', start));
			// The length is always a candidate, so a value running to the end of the string is
			// still captured.
			possibirlies.add(contentType.length());
			int end = minValidIndex(possibirlies);
			if (end != -1)
			{
				charset = contentType.substring(start, end).trim();
			}
		}

		return charset;
	}

	/**
	 * Walks meta tags in document order; the key is the content of an http-equiv Content-Type tag
	 * and the value is the charset. A charset attribute overwrites an earlier charset, while one
	 * inside the http-equiv content is used only if none was found yet; the walk stops once both
	 * are known.
	 */
	private static KeyValuePair findMetaCharset(String html)
	{
		String contentType = "";
		String charset = "";
		try
		{
			// Find all <meta> tags
			Document doc = HtmlUtil.parseDocument(html, false, "");
			Elements metaTags = doc.select("meta");

			for (Element meta : metaTags)
			{
				// Check for Content-Type meta tag
				if ("content-type".equalsIgnoreCase(meta.attr("http-equiv")))
				{
					String content = meta.attr("content");
					contentType = content;
					if (charset.isEmpty())
					{
						charset = extractCharset(content);
					}
				}
				// Check for Charset meta tag
				else if (meta.hasAttr("charset"))
				{
					charset = meta.attr("charset");
				}

				// stop once both values are found
				if (!charset.isEmpty() && !contentType.isEmpty()) return new KeyValuePair(contentType, charset);
			}
		}
		catch (StackOverflowError e)
		{
			LOG.warn("Failed to get charset from HTML: {0}", e);
		}

		return new KeyValuePair(contentType, charset);
	}

	/**
	 * The charset that the page's meta tags declare, or "" when they declare none.
	 */
	public static String charsetFromHtml(String html)
	{
		return findMetaCharset(html).value();
	}

	/**
	 * In UTF-16 the 17 tag bytes decode to different characters, so the result is false; in
	 * WINDOWS-1252 they decode unchanged. Unknown names return true and are left to decodeHtml's
	 * UTF-8 fallback.
	 */
	private static boolean isAsciiCompatible(String charset)
	{
		try
		{
			return "<meta charset=\"\">".equals(new String(META_CHARSET_BYTES, charset));
		}
		catch (UnsupportedEncodingException e)
		{
			// since charsets are strings it's possible to enter an information that is not a charset
			return true;
		}
	}

	@SneakyThrows
	public static InputStream unwrapContent(String url, InputStream inputContent, String contentEncodingStr, String contentType)
	{
		InputStream unwrappedContent = inputContent;

		if (contentEncodingStr != null)
		{
			final var encodings = Arrays.stream(contentEncodingStr.split(",")).map(String::trim).filter(value -> !value.isEmpty()).toList().reversed();
			LOG.debug(() -> "Content-Encoding header for url: " + url + " contains " + encodings.size() + " encodings.");

			for (final var encoding : encodings)
			{
				final var enc = encoding.toLowerCase(Locale.ROOT);
				final var className = switch (enc)
				{
					case "br" -> {
						unwrappedContent = new BrotliByteInputStream(unwrappedContent);
						yield "BrotliCompressorInputStream";
					}
					case "gzip", "x-gzip" -> {
						unwrappedContent = new GZIPInputStream(unwrappedContent);
						yield "GZIPInputStream";
					}
					case "deflate" -> {
						unwrappedContent = detectDeflate(unwrappedContent);
						yield "InflaterInputStream";
					}
					default -> null;
				};
				if (className != null)
				{
					LOG.debug(() -> String.format("Added %s around content for encoding %s for url %s", className, enc, url));
				}
				else LOG.warn(() -> String.format("Unsupported content encoding: %s for url %s", enc, url));
			}
		}

		// A gzip content type forces gunzipping; otherwise the first two bytes decide.
		if (shouldGunzip(contentType)) unwrappedContent = new GZIPInputStream(unwrappedContent);
		else unwrappedContent = detectGzip(unwrappedContent);

		return unwrappedContent;
	}

	/**
	 * Reads at most two bytes and puts them back in front, so callers still see the whole stream,
	 * gunzipping only when they match GZIP_MAGIC; an empty body is returned unwrapped.
	 */
	@SuppressWarnings("UnstableApiUsage")
	private static InputStream detectGzip(InputStream inputContent) throws IOException
	{
		// read first 2 bytes
		final var buffer = inputContent.readNBytes(2);

		if(buffer.length > 0)
		{
			// prepend these bytes to the stream again
			inputContent = new SequenceInputStream(new ByteArrayInputStream(buffer), inputContent);
			// if these are the gzip magic bytes we need to do the actual gzip unpack
			if (Arrays.equals(buffer, GZIP_MAGIC)) inputContent = new GZIPInputStream(inputContent);
		}

		return inputContent;
	}

	/**
	 * Deflate bodies arrive either zlib-wrapped or raw; the first two bytes pick an Inflater whose
	 * nowrap flag is set when no zlib header is seen. An empty body gets no inflater.
	 */
	@SuppressWarnings("UnstableApiUsage")
	private static InputStream detectDeflate(InputStream inputContent) throws IOException
	{
		// read first 2 bytes
		final var buffer = inputContent.readNBytes(2);

		if(buffer.length > 0)
		{
			// prepend these bytes to the stream again
			var inflater = new Inflater(!isZlibHeader(buffer));
			inputContent = new ClosingInflaterInputStream(new SequenceInputStream(new ByteArrayInputStream(buffer), inputContent), inflater, inflater);
		}

		return inputContent;
	}

	/**
	 * A zlib header has method 8 in the low nibble of the first byte, and as a big-endian 16-bit
	 * number it is a multiple of 31: 0x78 0x9C is method 8, and 0x789C = 30876 = 31 × 996.
	 */
	private static boolean isZlibHeader(byte[] bytes)
	{
		if(bytes.length != 2) return false;
		if((bytes[0] & 0xF) != Deflater.DEFLATED) return false;
		if ((((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF)) % 31 != 0) return false;
		return true;
	}

	/**
	 * Matches a single coding only, so a list such as "gzip, br" returns false.
	 */
	public static boolean isGzipEncoding(String contentEncodingValue)
	{
		return "gzip".equalsIgnoreCase(contentEncodingValue) || "x-gzip".equalsIgnoreCase(contentEncodingValue);
	}

	private static boolean shouldGunzip(String contentType)
	{
		if (contentType != null && ContentType2.isGzip(contentType)) return true;
		return false;
	}

	/**
	 * Returns the smallest entry that isn't -1, or Integer.MAX_VALUE when every entry is -1.
	 */
	private static int minValidIndex(List<Integer> list)
	{
		int ret = Integer.MAX_VALUE;
		for (Integer i : list)
		{
			if (i != -1 && i < ret)
			{
				ret = i;
			}
		}
		return ret;
	}


	/**
	 * Reads one character at a time; once the buffer's end time passes maxResponseTime, the
	 * remaining characters are still read but release is called instead of appending.
	 */
	private static void readLimited(Reader reader, int maxResponseTime, TimedTextBuffer textBuffer) throws IOException
	{
		int x = reader.read();
		while (x != -1)
		{
			if (textBuffer.getEndTime() <= maxResponseTime) textBuffer.appendChar(x);
			else textBuffer.release();
			x = reader.read();
		}
	}

	/**
	 * Fills up to size bytes and stops at the end of the stream, returning an array stream over
	 * only the bytes actually read; an EOFException is logged and the bytes read so far are kept.
	 */
	@SneakyThrows
	private static ByteArrayInputStream peekHead(InputStream inputStream, int size, String url)
	{
		byte[] bytes = new byte[size];
		int i = 0;

		try
		{
			while (i < bytes.length)
			{
				// Each call asks for a single byte, so a stream that returns short reads still
				// fills the array in order.
				var readBytes = inputStream.read(bytes, i, 1);

				if(readBytes == -1) break;

				i += readBytes;
			}
		}
		catch (EOFException e)
		{
			LOG.warn("Exception '{}' occured on page '{}' will continue with partially read data.", e, url);
		}
		LOG.debug("Read {}", i);

		return i == -1 ? null : new ByteArrayInputStream(bytes, 0, i);
	}
}
