package uk.co.mivotor.utils.q;

import com.google.common.io.Files;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/** Utility methods for URLs. */
public final class UrlUtils {

    /**
     * Strip the filename extension from a path.
     * Extension is identified as all text after the last dot of the filename
     *
     * @param path path containing a filename, may be null
     *
     * @return String containing the path, minus the extension
     */
    public static String stripExtension(String path) {
        // Stays null for a null path, and stays unchanged when the filename has no extension.
        String result = path;

        if (path != null) {
            String ext = Files.getFileExtension(path);
            if (!ext.isBlank()) {
                // Drops the extension and its dot, so "img/logo.png" (extension "png", 3 chars)
                // becomes "img/logo".
                result = path.substring(0, result.length() - ext.length() - 1);
            }
        }
        return result;
    }

    /**
     * Get the filename extension from a URL.
     *
     * @param path The URL path.
     * @return value for example png
     * @throws MalformedURLException For an invalid URL
     */
    public static String getExtension(String path) throws MalformedURLException {
        var result = "";

        var filename = UrlUtils.lastPathSegment(path);
        // Without a dot, lastIndexOf gives -1, so the substring starts at 0.
        var fileExtension = filename.substring(filename.lastIndexOf('.') + 1);

        // No extension case - the whole filename was returned rather than an extension
        if (!fileExtension.equalsIgnoreCase(filename)) {
            result = fileExtension;
        }
        return result;
    }

    /**
     * Last part of a URL path.
     * @param url The URL: https://...../....../../filewithpossibleQueryStr.png
     * @return The filename: filewithpossibleQueryStr.png
     * @throws MalformedURLException For an invalid URL
     */
    private static String lastPathSegment(String url) throws MalformedURLException {

        try {
            URL uu = new URI(url).toURL();

            String path = uu.getPath();

            // URL.getPath leaves out the query, so "/img/logo.png" gives "logo.png". A path ending
            // in '/' gives "".
            int pos = path.lastIndexOf('/');
            pos++;
            return path.substring(pos);

        } catch (URISyntaxException|IllegalArgumentException use) {
            throw new MalformedURLException(use.getMessage());
        }
    }

}
