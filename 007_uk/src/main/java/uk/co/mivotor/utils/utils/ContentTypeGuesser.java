/*
 * Maps the file extension of a URL to MIME type strings through a fixed, immutable table.
 * guessContentType calls lookupContentTypes, which gets the extension from UrlUtils, lowercases it
 * and reads the matching ContentType list. guessContentType then takes the first MIME type, or an
 * empty string when nothing matched. The class holds no mutable state.
 */
package uk.co.mivotor.utils.utils;

import static java.util.Map.entry;
import static uk.co.mivotor.utils.g.ContentType.*;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.g.ContentType;

public final class ContentTypeGuesser {

	private static final Logger LOG = LogManager.getLogger(ContentTypeGuesser.class);
	/**
	 * Keys are all lowercase because lookups lowercase the extension first. Map.ofEntries fails
	 * class initialisation on a duplicate key. Where an extension lists two types, as js and xml
	 * do, the first is the one guessContentType returns.
	 */
	private static final Map<String, List<ContentType>> EXTENSION_TYPES = Map.ofEntries(
		entry("3gp", List.of(THREE_GP)),
		entry("asp", List.of(HTML)),
		entry("aspx", List.of(HTML)),
		entry("avi", List.of(MS_VIDEO)),
		entry("bmp", List.of(BMP)),
		entry("cgi", List.of(HTML)),
		entry("css", List.of(CSS)),
		entry("csv", List.of(CSV)),
		entry("deb", List.of(DEB)),
		entry("dmg", List.of(DMG)),
		entry("doc", List.of(DOC)),
		entry("docx", List.of(DOCX)),
		entry("exe", List.of(EXE)),
		entry("flv", List.of(FLASH_VIDEO)),
		entry("gif", List.of(GIF)),
		entry("gz", List.of(X_GZIP)),
		entry("gzip", List.of(X_GZIP)),
		entry("htm", List.of(HTML)),
		entry("html", List.of(HTML)),
		entry("ico", List.of(ICO)),
		entry("jpeg", List.of(JPEG)),
		entry("jpg", List.of(JPEG)),
		entry("js", List.of(APPLICATION_JAVASCRIPT, TEXT_JAVASCRIPT)),
		entry("json", List.of(JSON)),
		entry("jsp", List.of(HTML)),
		entry("m3u8", List.of(HLS)),
		entry("md", List.of(TXT_PLAIN)),
		entry("mov", List.of(QUICKTIME)),
		entry("mp3", List.of(MP3)),
		entry("mp4", List.of(MP4)),
		entry("otf", List.of(OTF)),
		entry("pdf", List.of(PDF)),
		entry("php", List.of(HTML)),
		entry("png", List.of(PNG)),
		entry("ppt", List.of(PPT)),
		entry("psd", List.of(PSD)),
		entry("rss", List.of(RSS)),
		entry("sql", List.of(SQL)),
		entry("svg", List.of(SVG)),
		entry("swf", List.of(SWF)),
		entry("tar", List.of(TAR)),
		entry("tgz", List.of(X_GZIP)),
		entry("tif", List.of(TIFF)),
		entry("tiff", List.of(TIFF)),
		entry("ts", List.of(MP2T)),
		entry("ttf", List.of(TTF)),
		entry("txt", List.of(TXT_PLAIN)),
		entry("wav", List.of(WAV)),
		entry("webp", List.of(WEBP)),
		entry("wmv", List.of(MS_WAV)),
		entry("woff", List.of(WOFF)),
		entry("woff2", List.of(WOFF2)),
		entry("xhtml", List.of(HTML)),
		entry("xml", List.of(APPLICATION_XML, TEXT_XML)),
		entry("zip", List.of(ZIP))
	);

	private ContentTypeGuesser() {
		// Nothing to see here please
	}

	public static String guessContentType(final String url) {
		LOG.debug(() -> "Input: " + url);
		List<String> contentTypes;
		// An extension of "JS" is lowercased to "js" and returns APPLICATION_JAVASCRIPT's MIME
		// type, not TEXT_JAVASCRIPT's. An unknown extension or a malformed URL gives an empty
		// list, and the result is "".
		String result = !(contentTypes = lookupContentTypes(url)).isEmpty() ? contentTypes.get(0) : "";
		LOG.debug(() -> "Guessed content type: " + result);
		return result;
	}

	private static List<String> lookupContentTypes(String url) {
		List<String> result = Collections.emptyList();
		try {
			String fileExtension;
			// No extension is treated as an HTML page
			if ((fileExtension = uk.co.mivotor.utils.q.UrlUtils.getExtension(url).toLowerCase()).isEmpty()) {
				result = List.of(HTML.getMimeType());
			} else if (EXTENSION_TYPES.containsKey(fileExtension)) {
				// Extensions missing from the table leave the result as the empty list.
				result = EXTENSION_TYPES.get(fileExtension).stream().map(ContentType::getMimeType).toList();
			}
		} catch (MalformedURLException malformedURLException) {
			// A malformed URL is only logged at debug level, so the caller cannot tell it apart
			// from an unknown extension.
			LOG.debug("Invalid url: {}", url);
		}
		return result;
	}
}
