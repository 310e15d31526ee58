package uk.co.mivotor.utils.urls;

import com.google.common.io.Files;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Contains various static utility methods for working with URLs.
 *
 */
public final class UrlUtils {

    /**
     * Strips the extension, if any, from supplied String. If the String does not have an extension the string is
     * returned unchanged.
     *
     * @param url The URL.
     * @return URL with trailing last dot and extension removed, or unchanged String if no extension.
     */
    public static String stripExtension(String url) {
        String result = url;

        String extension;
        // Files.getFileExtension looks only after the last dot of the last path segment; a null
        // url is returned unchanged.
        if (url != null && !(extension = Files.getFileExtension(url)).isBlank()) {
            // File has an extension, so strip it!
            result = url.substring(0, result.length() - extension.length() - 1);
        }

        return result;
    }

    /**
     * Extract the extension from a URL.
     *
     * @param urlString URL to extract from
     * @return File extension or empty String if not found.
     * @throws MalformedURLException If supplied URL is invalid.
     */
    public static String getUrlExtension(String urlString) throws MalformedURLException {
        String result = "";

        String fileName = getUrlFileName(urlString);
        // Adding 1 makes a missing dot give index 0, so the substring is then the whole name and
        // the check below returns "".
        int dotIndex = fileName.lastIndexOf('.') + 1;
        String mightBeFileName = fileName.substring(dotIndex);

        // The comparison ignores case, so a name with no dot yields the empty extension;
        // "report.PDF" gives "PDF".
        if (!mightBeFileName.equalsIgnoreCase(fileName)) {
            result = mightBeFileName;
        }

        return result;
    }

    /**
     * Extracts the file name from a complete URL String.
     *
     * @param urlString The URL
     * @return The file name.
     * @throws MalformedURLException If supplied URL is invalid.
     */
    public static String getUrlFileName(String urlString) throws MalformedURLException {
        try {
            // Going through URI first rejects malformed syntax; a relative URI makes toURL throw
            // IllegalArgumentException, which is rethrown below.
            URL url = new URI(urlString).toURL();

            String path = url.getPath();

            int slashIndex = path.lastIndexOf('/') + 1;
            String mightBeFileName = path.substring(slashIndex);

            return mightBeFileName;
        }
        catch (URISyntaxException | IllegalArgumentException exception) {
            // Propagate as a checked exception of type declared by method...
            throw new MalformedURLException(exception.getMessage());
        }
    }

    /**
     * Takes a fully-qualified URL and returns a slug representing the URL that can be used as a filename.
     *
     * @param url The URL.
     * @return Filename slug, at most 50 characters long.
     */
    public static String toFileNameSlug(String url) {
        String result = url;

        result = StringUtils.replaceEach(result,
            new String[] { "://", ".", "/", "/$", ":" },
            new String[] { "-", "-", "-", "-", "-" });
        // Every "/" has already been replaced above, so this removal finds nothing to strip.
        result = Strings.CS.removeEnd(result, "/");

        return StringUtils.left(result, 50);
    }
}
