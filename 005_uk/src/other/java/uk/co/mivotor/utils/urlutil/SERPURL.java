package uk.co.mivotor.utils.urlutil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SERPURL {

    private static final Logger LOG = LogManager.getLogger(SERPURL.class.getName());
    private static final String[] RESERVED_CHARS =  { ":", "/", "?", "#", "[", "]", "@", "!", "$", "&", "'", "(", ")", "*",
            "+", ",", "=", ";" };

    private static final Set<String> ENCODED_RESERVED = createEncodedReservedSet();

    private SERPURL() {
        // Prevent instantiating a utility class
    }

    /**
     * Builds a readable URL: decodes the path and query except reserved characters, spaces and
     * undecodable escapes. Empty input, unsupported protocols and parse failures return the input
     * unchanged.
     */
    public static String create(String encodedUrlString) {

        String serpUrl = encodedUrlString;
        // Checking protocol as we would have poor results comparing an invalid url to a URI
        if (!encodedUrlString.isEmpty() && URLUtil.usesValidProtocol(serpUrl)) {

            try {

                URL url = new URL(encodedUrlString);
                URI uri = new URI(encodedUrlString);

                String host = url.getHost();

                // URI and URL should be parsed the same
                String protocol = uri.getScheme();
                int port = uri.getPort();

                StringBuilder builder = new StringBuilder();
                // Raw and decoded path are walked together so that only safe escapes get decoded.
                builder.append(buildSerpPath(uri.getRawPath(), uri.getPath()));

                if (null != uri.getQuery()) {
                    builder.append("?");
                    builder.append(buildSerpPath(uri.getRawQuery(), uri.getQuery()));
                }

                if (null != uri.getFragment()) {
                    builder.append("#");
                    // The fragment is appended already decoded, with no reserved characters kept
                    // escaped.
                    builder.append(uri.getFragment());
                }

                serpUrl = URLFactory.createURL(protocol, host, port, builder.toString()).toString();
            } catch (Exception e) {
                LOG.debug(() -> "Failed to create SERP url for encodedUrl: " + encodedUrlString + ", " + e, e);
            }
        }

        return serpUrl;
    }

    private static void traceState(String name, String str, int index) {

        if (LOG.isTraceEnabled()) {
            String prefix = name + "[" + index + "]: ";
            LOG.trace(prefix + str);
            LOG.trace(StringUtils.repeat(" ", index + prefix.length()) + "^");
        }
    }
    /*
    Walks the encoded and decoded forms side by side, keeping reserved or undecodable escapes encoded and
    everything else decoded. If the two forms cannot be aligned (e.g. %0A), the encoded string is returned.
     */
    private static String buildSerpPath(String encodedStr, String decodedStr) throws UnsupportedEncodingException {

        String path = encodedStr;

        StringBuilder serpPathBuilder = new StringBuilder();

        int index;
        int decodedIndex = 0;
        boolean encodedFlag = false;
        StringBuilder encodedUrlBuilder = new StringBuilder();

        // Stops at the end of either string; a shortfall on one side leaves the indexes unequal,
        // and the encoded input is returned.
        for (index = 0; index < encodedStr.length() && decodedIndex < decodedStr.length(); ++index) {

            // useful debugging vars for tracking down rogue chars we may need to handle in normalize along with the two
            // cases that break down (%0A and %20%)

            traceState("encodedStr", encodedStr, index);
            traceState("decodedStr", decodedStr, decodedIndex);

            char currentChar = encodedStr.charAt(index);

            // In the event of an encoded char [%]*
            if (currentChar == '%') {

                // Starts or extends an escape run; consecutive escapes such as %C3%A9 build up
                // until the decoder can match a whole character.
                encodedFlag = true;
                encodedUrlBuilder.append(currentChar);

            } else if (encodedFlag) {

                // Once encoded we need to wait until we have a valid string of length 3 [% + 2 char]

                encodedUrlBuilder.append(currentChar);

                // Checks if we are dealing with a reserved character. Percent encoding is reserved too
                if (appendIfDecodedMatches(encodedUrlBuilder, decodedStr, decodedIndex, serpPathBuilder)) {

                    decodedIndex += 1;
                    encodedFlag = false;
                    encodedUrlBuilder = new StringBuilder();

                // If either we have an invalid %[hex][hex] OR a %20 space character
                } else if (appendIfLiteralMatches(encodedUrlBuilder, decodedStr, decodedIndex, serpPathBuilder)) {

                    // A literal match consumes as many decoded characters as the escape is long,
                    // e.g. "%ZZ" advances by 3.
                    decodedIndex += encodedUrlBuilder.length();
                    encodedFlag = false;
                    encodedUrlBuilder = new StringBuilder();
                }
            } else {

                // No encoding, but we might have a diff between encoded and decoded [%20, \n, %0A, \b, %08]

                serpPathBuilder.append(decodedStr.charAt(decodedIndex));
                ++decodedIndex;
            }

        }

        // If both strings have matched in length
        if (index == encodedStr.length() && decodedIndex == decodedStr.length()) {
            path = serpPathBuilder.toString();
        }
        // This can happen when we hit strings such as: %0A, %20%

        return path;
    }

    /**
     * Handles escapes the URI decoder left as literal text: when the run, a multiple of 3 long,
     * appears verbatim in the decoded string at this position, it is copied unchanged.
     */
    private static boolean appendIfLiteralMatches(
        StringBuilder encodedUrlBuilder,
        String decodedStr,
        int decodedIndex,
        StringBuilder serpPathBuilder) {

        boolean literalReplaceSuccess = false;

        // Validate percent encoding
        if (0 == encodedUrlBuilder.length() % 3) {

            String decodedString = StringUtils.substring(decodedStr, decodedIndex, decodedIndex + encodedUrlBuilder.length());

            if (decodedString.equals(encodedUrlBuilder.toString())) {
                serpPathBuilder.append(encodedUrlBuilder);

                literalReplaceSuccess = true;
            }
        }

        return literalReplaceSuccess;
    }

    /**
     * Decodes the pending run and, when its first character matches the decoded string, emits
     * either the escape (reserved, space or U+FFFD replacement) or the decoded character. Only one
     * decoded index is consumed, so a run decoding to a surrogate pair would misalign.
     */
    private static boolean appendIfDecodedMatches(
            StringBuilder encodedUrlBuilder,
            String decodedStr,
            int decodedIndex,
            StringBuilder serpPathBuilder) throws UnsupportedEncodingException {

        boolean decodedReplaceSuccess = false;

        // URLDecoder requires percent encoded so check for length % 3 = 0
        if (0 == encodedUrlBuilder.length() % 3) {

            String encodedString = encodedUrlBuilder.toString();
            String encodedPattern = URLDecoder.decode(encodedString, StandardCharsets.UTF_8.name());

            // Decoded text shorter than one character is not guarded; an empty decode would throw
            // here and be caught in create.
            if (decodedStr.charAt(decodedIndex) == encodedPattern.charAt(0)) {

                if (ENCODED_RESERVED.contains(encodedString) || encodedPattern.charAt(0) == 0xFFFD) {
                    serpPathBuilder.append(encodedString);
                } else {
                    serpPathBuilder.append(decodedStr.charAt(decodedIndex));
                }

                decodedReplaceSuccess = true;
            }
        }

        return decodedReplaceSuccess;
    }

    private static Set<String> createEncodedReservedSet()  {

        Set<String> encodedReservedSet = new HashSet<>();
        // Space is kept encoded as well
        encodedReservedSet.add("%20");

        for (int i = 0; i < RESERVED_CHARS.length; ++i) {

            try {
                // Gives upper-case escapes such as "%2F"; the escapes being checked must use the
                // same case to be found in the set.
                encodedReservedSet.add(URLEncoder.encode(RESERVED_CHARS[i], StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                LOG.warn("Unabled to URL encode " + RESERVED_CHARS[i] + ", SERP urls will be inaccurate " + e, e);
            }
        }

        return encodedReservedSet;
    }
}
