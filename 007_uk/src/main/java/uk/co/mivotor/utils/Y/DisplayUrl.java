package uk.co.mivotor.utils.Y;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.CharacterCodingException;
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

import uk.co.mivotor.utils.X.SfUri;
import uk.co.mivotor.utils.X.UriBuilder;
import uk.co.mivotor.utils.X.UriCodec;

/**
 * Builds display URLs, unescaping everything except reserved URI characters.
 */
public final class DisplayUrl {
    private static final Logger LOGGER = LogManager.getLogger(DisplayUrl.class);
    // Escapes of reserved characters that stay encoded in the display URL
    private static final String[] RESERVED_ESCAPES = new String[]{"%20", "%3A", "%2F", "%3F", "%23", "%5B", "%5D", "%40", "%24", "%26", "%27", "%2B", "%2C", "%3D", "%3B"};
    /**
     * Matches a single percent escape with exactly two hex digits, either case.
     */
    private static final Pattern ESCAPE_PATTERN = Pattern.compile("%[0-9a-fA-F]{2}");

    private DisplayUrl() {
    }

    /**
     * @param encodedUrl the encoded URL the display URL will be derived from
     * @return 'Display Url' Unescaping everything except for reserved URI characters
     */
    private static String toDisplayUrl(final String encodedUrl) {
        String result = encodedUrl;

        // Only http and https URLs are rewritten; any other input is returned as it was given.
        if (!encodedUrl.isEmpty() && UrlUtils.hasHttpScheme(result)) {
            try {
                final SfUri uri = new SfUri(encodedUrl);
                final UriBuilder builder = new UriBuilder(uri)
                        .setScheme(StringUtils.lowerCase(uri.getScheme()))
                        .setPath(preserveInvalidEscapes(uri.getRawPath()));

                if (uri.getRawQuery() != null) {
                    builder.setQuery(preserveInvalidEscapes(uri.getRawQuery()));
                }
                result = builder.toString();
            } catch (final Exception e) {
                LOGGER.debug(() -> "Failed to create display URL for encodedURL: '%s'".formatted(encodedUrl), e);
            }
        }

        return result;
    }

    /**
     * @param encodedUrl the String for which you want a display representation of the encoded value.
     * @return a String representing the display url for an encoded String
     */
    public static String getDisplayUrl(final String encodedUrl) {
        String result = encodedUrl;
        try {
            // The input is first passed through UriCodec.encode; on its failure the input
            // is returned unchanged.
            result = toDisplayUrl(UriCodec.encode(encodedUrl));
        } catch (final Exception e) {
            LOGGER.debug(() -> "Failed to create display url for '%s'".formatted(encodedUrl), e);
        }
        return result;
    }

    /**
     * Decode the escaped sequences in a URI component, keeping reserved character escapes and
     * sequences that cannot be decoded as they are.
     *
     * @return the decoded component
     */
    private static String preserveInvalidEscapes(final String input) {
        // Double-escape reserved characters so they stay escaped after decoding
        final String withTemp = StringUtils.replaceEach(input, RESERVED_ESCAPES, Arrays.stream(RESERVED_ESCAPES).map(escape -> "%25" + StringUtils.stripStart(escape, "%")).toArray(String[]::new));

        final List<String> unescapedSequences = new ArrayList<>();
        final Matcher matcher = ESCAPE_PATTERN.matcher(withTemp);

        // Save the sequences that decode to the replacement character U+FFFD
        while (matcher.find()) {
            final String escaped = matcher.group();
            // A lone escape that is not valid UTF-8 on its own, such as a single byte of a
            // multibyte character, decodes to U+FFFD.
            if (URLDecoder.decode(escaped, StandardCharsets.UTF_8).charAt(0) == '\uFFFD') {
                unescapedSequences.add(escaped);
            }
        }

        // Decode the whole component
        String result = UriCodec.decode(withTemp);

        // Replace each replacement character with the corresponding escaped value
        for (final String unescaped : unescapedSequences) {
            // Replacements go in order of appearance, one each, so the k-th U+FFFD gets the k-th
            // saved escape.
            result = Strings.CS.replaceOnce(result, "\uFFFD", unescaped);
        }

        return result;
    }
}
