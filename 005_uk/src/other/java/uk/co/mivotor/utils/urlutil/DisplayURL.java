/*
 * Turns a URL string into its display form through SERPURL.create; the unknown-source variant
 * first percent-encodes the string with URLCodec.
 */
package uk.co.mivotor.utils.urlutil;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.nio.charset.CharacterCodingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DisplayURL {

    private static final Logger LOG = LogManager.getLogger(DisplayURL.class);

    private DisplayURL() {
        // Prevent instantiating a utility class
    }

    public static String makeDisplayUrl(String url) {
        return SERPURL.create(url);
    }

    public static String makeDisplayUrlFromUnknownSource(String url)  {
        String displayUrl = url;
        try {
            // If parsing or encoding throws one of the three caught exceptions, the failure is
            // logged at debug level and the original string is returned.
            displayUrl = SERPURL.create(URLCodec.encodeUrlString(url));
        } catch (MalformedURLException | URISyntaxException | CharacterCodingException e) {
            LOG.debug(() -> "Failed to create display url for '" + url + "', " + e, e);
        }

        return displayUrl;
    }
}
