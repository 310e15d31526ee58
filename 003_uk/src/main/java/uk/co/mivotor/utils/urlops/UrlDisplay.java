package uk.co.mivotor.utils.urlops;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.url.UrlCodec;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlBuilder;

/**
 * Turns an encoded URL into a display string with a lower-cased scheme and path and query escapes
 * normalized, while keeping reserved and malformed escapes visible.
 */
public final class UrlDisplay {

    private static final Logger log = LogManager.getLogger(UrlDisplay.class);

    /**
     *  %20, %3A, %2F, %3F, %23, %5B, %5D, %40, %24, %26, %27, %2B, %2C, %3D, %3B
     */
    private static final String[] reservedEscapes = {
            "%20", "%3A", "%2F", "%3F", "%23", "%5B", "%5D", "%40", "%24", "%26", "%27", "%2B", "%2C", "%3D", "%3B"
    };

    /**
     * Percent-encoding pattern.
     */
    private static final Pattern percentEscape = Pattern.compile("%[0-9a-fA-F]{2}");

    private UrlDisplay() {
    }

    /**
     * A URL-like string that is suitable for display in a GUI.
     * @param encodedUrl the encoded URL
     * @return Return a URL-like string for display.
     */
    public static String toDisplayUrl(final String encodedUrl) {
        String decoded = encodedUrl;
        // Only http and https URLs are rewritten. Any other input, including the empty string, is
        // returned unchanged.
        if (!encodedUrl.isEmpty() && UrlUtils.isHttpOrHttps(decoded)) {
            try {
                final SfUri uri = new SfUri(encodedUrl);
                final UrlBuilder urlBuilder =
                        new UrlBuilder(uri)
                                .setScheme(StringUtils.lowerCase(uri.getScheme()))
                                .setPath(normalizePercentEncoding(uri.getPath()));
                // A null query is skipped, so no '?' is added. An empty but present query still
                // goes through normalization.
                if (uri.getQuery() != null) {
                    urlBuilder.setQuery(normalizePercentEncoding(uri.getQuery()));
                }
                return urlBuilder.toString();
            } catch (Exception e) {
                log.debug(() ->
                    "Failed to create display URL for encodedURL: '%s'".formatted(encodedUrl), e
                );
            }
        }
        return decoded;
    }

    /**
     * Normalizes the percent-encoding of a path or query for display, using {@link PercentEncoder}
     * while keeping reserved escapes and malformed UTF-8 escapes as they were.
     *
     * @param encoded the encoded path or query
     * @return the normalized string
     */
    private static String normalizePercentEncoding(final String encoded) {
        // Reserved characters should always be escaped (in a non-URI context such as display).
        // But for all but those, don't re-encode anything
        // that already is - if %20 if present, then %20 is correct, rather than %2520.

        // Step 1: We want to replace instances of the string %XX where XX is a hexadecimal
        // value representing an ASCII code and a reserved character with the string %25XX.
        final String cleared =
            StringUtils.replaceEach(encoded, reservedEscapes, Arrays.stream(reservedEscapes)
                .map(reservedEscape -> "%25" + StringUtils.stripStart(reservedEscape, "%"))
                .toArray(String[]::new)
            );

        // Step 2: look for broken UTF-8 codes
        final List<String> framed = new ArrayList<>();
        // Look for percent-escaping
        final Matcher matcher = percentEscape.matcher(cleared);

        // Escapes are collected in order of appearance, because step 4 restores them in that same
        // order, one replacement at a time.
        while (matcher.find()) {
            final String hex = matcher.group();
            // The FFFD is inserted in the decoding where malformation is encountered
            if (URLDecoder.decode(hex, StandardCharsets.UTF_8).charAt(0) == 0xFFFD) {
                // In step 3 we swap out the FFFD for the encoded representation
                framed.add(hex);
            }
        }

        // Step 3: Do the encoding
        final String encodedCopy =
            UrlCodec.encode(
            cleared);

        // Step 4: Restore broken UTF-8 codes, replacing it with the original
        String iteration = encodedCopy;
        for (final String s : framed) {
            // Each replaceOnce takes the leftmost FFFD still in the string. If the encoded copy
            // has fewer FFFD characters than framed entries, the extra entries are left unused.
            iteration = Strings.CS.replaceOnce(iteration, "\uFFFD", s);
        }

        return iteration;
    }
}
