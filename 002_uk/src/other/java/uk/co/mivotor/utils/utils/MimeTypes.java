/*
 * Looks up content types from a URL's extension, using a fixed table built once in the static
 * initialiser. typesFor takes the extension from uk.co.mivotor.utils.p.id1986286646.id142006137
 * and lower-cases it. An empty extension maps to HTML, an unknown one to an empty list, and a
 * malformed URL to an empty list. guessContentType returns the first listed type or "", while
 * matchesType tests every listed type against a given content type. No field changes after class
 * loading.
 */
package uk.co.mivotor.utils.utils;

import static uk.co.mivotor.utils.f.id1986286646.*;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.f.id1986286646;

/**
 * Guesses content types based on file extensions.
 * <p>
 * Stateless, so used via static methods.
 */
public final class MimeTypes {

    private static final Logger LOG = LogManager.getLogger(MimeTypes.class);
    /**
     * Keys are lower-case extensions without the dot. The value lists are ordered, and the first
     * entry is the preferred type.
     */
    private static final Map<String, List<id1986286646>> EXTENSION_TYPES;

    static {
        final Map<String, List<id1986286646>> extensionTypes = new HashMap<>();
        extensionTypes.put("3gp", List.of(THREE_GP));
        extensionTypes.put("asp", List.of(HTML));
        extensionTypes.put("aspx", List.of(HTML));
        extensionTypes.put("avi", List.of(MS_VIDEO));
        extensionTypes.put("bmp", List.of(BMP));
        extensionTypes.put("cgi", List.of(HTML));
        extensionTypes.put("css", List.of(CSS));
        extensionTypes.put("csv", List.of(CSV));
        extensionTypes.put("deb", List.of(DEB));
        extensionTypes.put("dmg", List.of(DMG));
        extensionTypes.put("doc", List.of(DOC));
        extensionTypes.put("docx", List.of(DOCX));
        extensionTypes.put("exe", List.of(EXE));
        extensionTypes.put("flv", List.of(FLASH_VIDEO));
        extensionTypes.put("gif", List.of(GIF));
        extensionTypes.put("gz", List.of(X_GZIP));
        extensionTypes.put("gzip", List.of(X_GZIP));
        extensionTypes.put("htm", List.of(HTML));
        extensionTypes.put("html", List.of(HTML));
        extensionTypes.put("ico", List.of(ICO));
        extensionTypes.put("jpeg", List.of(JPEG));
        extensionTypes.put("jpg", List.of(JPEG));
        // The two script types are listed in order, so guessContentType returns the first while
        // matchesType accepts either.
        extensionTypes.put("js", List.of(APPLICATION_JAVASCRIPT, TEXT_JAVASCRIPT));
        extensionTypes.put("json", List.of(JSON));
        extensionTypes.put("jsp", List.of(HTML));
        extensionTypes.put("m3u8", List.of(HLS));
        extensionTypes.put("md", List.of(TXT_PLAIN));
        extensionTypes.put("mov", List.of(QUICKTIME));
        extensionTypes.put("mp3", List.of(MP3));
        extensionTypes.put("mp4", List.of(MP4));
        extensionTypes.put("otf", List.of(OTF));
        extensionTypes.put("pdf", List.of(PDF));
        extensionTypes.put("php", List.of(HTML));
        extensionTypes.put("png", List.of(PNG));
        extensionTypes.put("ppt", List.of(PPT));
        extensionTypes.put("psd", List.of(PSD));
        extensionTypes.put("rss", List.of(RSS));
        extensionTypes.put("sql", List.of(SQL));
        extensionTypes.put("svg", List.of(SVG));
        extensionTypes.put("swf", List.of(SWF));
        extensionTypes.put("tar", List.of(TAR));
        extensionTypes.put("tgz", List.of(X_GZIP));
        extensionTypes.put("tif", List.of(TIFF));
        extensionTypes.put("tiff", List.of(TIFF));
        extensionTypes.put("ts", List.of(MP2T));
        extensionTypes.put("ttf", List.of(TTF));
        extensionTypes.put("txt", List.of(TXT_PLAIN));
        extensionTypes.put("wav", List.of(WAV));
        extensionTypes.put("webp", List.of(WEBP));
        extensionTypes.put("wmv", List.of(MS_WAV));
        extensionTypes.put("woff", List.of(WOFF));
        extensionTypes.put("woff2", List.of(WOFF2));
        extensionTypes.put("xhtml", List.of(HTML));
        // As with "js", both XML types match, but the first is the one guessed.
        extensionTypes.put("xml", List.of(APPLICATION_XML, TEXT_XML));
        extensionTypes.put("zip", List.of(ZIP));
        // Wrapping the map makes later put calls throw, so the table stays as built here.
        EXTENSION_TYPES = Collections.unmodifiableMap(extensionTypes);
    }

    /**
     * The private constructor stops instances from being created; all access goes through the
     * static methods.
     */
    private MimeTypes() {
        // Static utility
    }

    /**
     * Guesses the content type for a URL based on the extension of the URL.
     *
     * @param urlTail Tail of the URL
     * @return Guessed content type, or an empty string if unknown
     */
    public static String guessContentType(final String urlTail) {
        // Lambda suppliers defer building the message until debug logging is actually enabled.
        LOG.debug(() -> "Input: " + urlTail);
        String result = "";
        final List<String> types = typesFor(urlTail);
        if (!types.isEmpty()) {
            result = types.get(0);
        }
        // The lambda below can only capture an effectively final variable, and result is
        // reassigned above, so a final copy is taken.
        final String finalResult = result;
        LOG.debug(() -> "Guessed content type: " + finalResult);
        return result;
    }

    public static boolean matchesType(final String url, final String contentType) {
        // True if the supplied content type contains any mapped type as a substring, so extra text
        // around the type still matches; unknown or malformed URLs give false.
        return typesFor(url).stream().anyMatch(contentType::contains);
    }

    public static boolean hasExtension(final String extension) {
        // This is an exact key match with no lower-casing, unlike typesFor, so "PNG" returns false
        // while "png" returns true.
        return EXTENSION_TYPES.containsKey(extension);
    }

    private static List<String> typesFor(final String url) {
        List<String> types = Collections.emptyList();

        try {
            // Lower-casing lets "PNG" and "png" share one table entry.
            final String extension = uk.co.mivotor.utils.p.id1986286646.id142006137(url).toLowerCase();
            // A URL tail with no extension is taken to be an HTML page.
            if (extension.isEmpty()) {
                types = List.of(HTML.id1986286646());
            } else if (EXTENSION_TYPES.containsKey(extension)) {
                // Each constant is turned into its string form with id1986286646(), keeping the
                // table's order.
                types = EXTENSION_TYPES.get(extension).stream().map(id1986286646::id1986286646).toList();
            }
        } catch (final MalformedURLException e) {
            // A malformed URL leaves the list empty, which guessContentType turns into "".
            LOG.debug(() -> "Invalid url: " + url);
        }
        return types;
    }
}
