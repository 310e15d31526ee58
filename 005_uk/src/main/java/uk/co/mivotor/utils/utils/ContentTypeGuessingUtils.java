package uk.co.mivotor.utils.utils;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.content_type.ContentType;
import uk.co.mivotor.utils.urls.UrlUtils;

/**
 * Tries to guess the content type based on the url.
 */
public final class ContentTypeGuessingUtils {
    private static final Logger logger = LogManager.getLogger(ContentTypeGuessingUtils.class);
    /**
     * Maps a lowercase extension to its candidate types, most likely first. The map cannot be
     * changed after the static block runs.
     */
    private static final Map<String, List<ContentType>> extensionToContentTypes;

    static {
        Map<String, List<ContentType>> aux = new HashMap<>();

        aux.put("3gp", List.of(ContentType.THREE_GP));
        aux.put("asp", List.of(ContentType.HTML));
        aux.put("aspx", List.of(ContentType.HTML));
        aux.put("avi", List.of(ContentType.MS_VIDEO));
        aux.put("bmp", List.of(ContentType.BMP));
        aux.put("cgi", List.of(ContentType.HTML));
        aux.put("css", List.of(ContentType.CSS));
        aux.put("csv", List.of(ContentType.CSV));
        aux.put("deb", List.of(ContentType.DEB));
        aux.put("dmg", List.of(ContentType.DMG));
        aux.put("doc", List.of(ContentType.DOC));
        aux.put("docx", List.of(ContentType.DOCX));
        aux.put("exe", List.of(ContentType.EXE));
        aux.put("flv", List.of(ContentType.FLASH_VIDEO));
        aux.put("gif", List.of(ContentType.GIF));
        aux.put("gz", List.of(ContentType.X_GZIP));
        aux.put("gzip", List.of(ContentType.X_GZIP));
        aux.put("htm", List.of(ContentType.HTML));
        aux.put("html", List.of(ContentType.HTML));
        aux.put("ico", List.of(ContentType.ICO));
        aux.put("jpeg", List.of(ContentType.JPEG));
        aux.put("jpg", List.of(ContentType.JPEG));
        // Where there are several entries, guessContentType uses only the first, while
        // contentTypeSeemsToMatch accepts any of them.
        aux.put("js", List.of(ContentType.APPLICATION_JAVASCRIPT, ContentType.TEXT_JAVASCRIPT));
        aux.put("json", List.of(ContentType.JSON));
        aux.put("jsp", List.of(ContentType.HTML));
        aux.put("m3u8", List.of(ContentType.HLS));
        aux.put("md", List.of(ContentType.TXT_PLAIN));
        aux.put("mov", List.of(ContentType.QUICKTIME));
        aux.put("mp3", List.of(ContentType.MP3));
        aux.put("mp4", List.of(ContentType.MP4));
        aux.put("otf", List.of(ContentType.OTF));
        aux.put("pdf", List.of(ContentType.PDF));
        aux.put("php", List.of(ContentType.HTML));
        aux.put("png", List.of(ContentType.PNG));
        aux.put("ppt", List.of(ContentType.PPT));
        aux.put("psd", List.of(ContentType.PSD));
        aux.put("rss", List.of(ContentType.RSS));
        aux.put("sql", List.of(ContentType.SQL));
        aux.put("svg", List.of(ContentType.SVG));
        aux.put("swf", List.of(ContentType.SWF));
        aux.put("tar", List.of(ContentType.TAR));
        aux.put("tgz", List.of(ContentType.X_GZIP));
        aux.put("tif", List.of(ContentType.TIFF));
        aux.put("tiff", List.of(ContentType.TIFF));
        aux.put("ts", List.of(ContentType.MP2T));
        aux.put("ttf", List.of(ContentType.TTF));
        aux.put("txt", List.of(ContentType.TXT_PLAIN));
        aux.put("wav", List.of(ContentType.WAV));
        aux.put("webp", List.of(ContentType.WEBP));
        aux.put("wmv", List.of(ContentType.MS_WAV));
        aux.put("woff", List.of(ContentType.WOFF));
        aux.put("woff2", List.of(ContentType.WOFF2));
        aux.put("xhtml", List.of(ContentType.HTML));
        aux.put("xml", List.of(ContentType.APPLICATION_XML, ContentType.TEXT_XML));
        aux.put("zip", List.of(ContentType.ZIP));

        extensionToContentTypes = Collections.unmodifiableMap(aux);
    }

    private ContentTypeGuessingUtils() {}

    /**
     * Returns the probable content type (if one can be guessed) for a given url, as a mimeType.
     *
     * @param url input to guess the content type of
     * @return the mimeType if one can be found, otherwise empty string
     */
    public static String guessContentType(final String url) {
        // Passing a lambda means the message string is built only when debug logging is enabled.
        logger.debug(() -> "Input: " + url);

        final List<String> aux = mimeTypesFor(url);
        // An unknown extension gives an empty list, and therefore an empty string.
        final String type = !aux.isEmpty() ? aux.get(0) : "";

        logger.debug(() -> "Guessed content type: " + type);
        return type;
    }

    /**
     * Returns true if the url suggests that the instance content type could match, false otherwise.
     *
     * @param contentTypeUrl url to check content type against.
     * @param instanceContentType instance content type.
     * @return true if the url suggests that the instance content type could match, false otherwise.
     */
    public static boolean contentTypeSeemsToMatch(final String contentTypeUrl, final String instanceContentType) {
        // This is a substring test, so a header such as "text/html; charset=UTF-8" still matches
        // "text/html". A malformed url always gives false.
        return mimeTypesFor(contentTypeUrl).stream().anyMatch(instanceContentType::contains);
    }

    /**
     * Checks if the file extension has a known content type
     *
     * @param extension to check for.
     * @return true if known, false otherwise
     */
    public static boolean isKnownFileExtension(final String extension) {
        // The lookup is case-sensitive, so callers must pass the extension in lowercase.
        return extensionToContentTypes.containsKey(extension);
    }

    /**
     * A url with no extension, such as a path ending in "/", is treated as HTML. A malformed url
     * gives an empty list.
     */
    private static List<String> mimeTypesFor(final String url) {
        List<String> ret = Collections.emptyList();

        try {
            final String guessedExtension = UrlUtils.getUrlExtension(url).toLowerCase();
            if (guessedExtension.isEmpty()) {
                ret = List.of(ContentType.HTML.mimeType());
            } else if (extensionToContentTypes.containsKey(guessedExtension)) {
                ret = extensionToContentTypes.get(guessedExtension).stream().map(ContentType::mimeType).toList();
            }
        } catch (MalformedURLException e) {
            logger.debug(() -> "Invalid url: " + url);
        }
        return ret;
    }
}
