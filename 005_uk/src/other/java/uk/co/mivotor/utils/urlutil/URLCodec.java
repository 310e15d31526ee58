/*
 * Converts URLs between percent-encoded and decoded forms. Encoding runs URL to urlToUri, which
 * escapes characters java.net.URI rejects, then URIEncoder for non-ASCII bytes, then uppercased
 * escapes, and back to a URL. Decoding either rebuilds a URL from URI's decoded path, query and
 * fragment (decodeUrlString) or strips percent escapes from raw text until nothing changes
 * (decodeStringThoroughly). Beyond a logger no state is shared, so the static methods do not
 * depend on call order.
 */
package uk.co.mivotor.utils.urlutil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class URLCodec {

    private static final Logger LOG = LogManager.getLogger(URLCodec.class.getName());

    private URLCodec() {
        // Prevent instantiating a utility class
    }

    /**
     * Encodes in four steps. urlToUri escapes characters URI rejects, URIEncoder escapes non-ASCII
     * UTF-8 bytes, uppercasePercentEncoding normalizes the hex case, and the string is parsed
     * again into a URL. Any step may throw one of the declared exceptions.
     */
    public static URL encodeUrl(URL url)
            throws MalformedURLException, URISyntaxException, CharacterCodingException {

        // URL --> URI --> Encoded URI --> URLString --> URL
            URI uri = urlToUri(url);

            String encodeUri = URIEncoder.encode(uri);
            encodeUri = uppercasePercentEncoding(encodeUri);

            return URLFactory.createURL(encodeUri);
    }

    /**
     * Rebuilds the URL from URI's decoded path, query and fragment, so "%20" in the input comes
     * out as a space. The host is taken from the URL, and the scheme and port from the URI; a port
     * of -1 leaves the default. If the URI cannot be built, the input URL is returned unchanged.
     */
    private static URL normalizeUrl(URL url) throws MalformedURLException {

        URL normalizedUrl = url;
        try {
            URI uri = urlToUri(url);

            String host = url.getHost();
            String protocol = uri.getScheme();
            int port = uri.getPort();

            StringBuilder builder = new StringBuilder();
            // getPath returns decoded text, so "/a%2Fb" becomes "/a/b", which the new URL treats
            // as two segments.
            builder.append(uri.getPath());

            if (null != uri.getQuery()) {
                builder.append("?");
                builder.append(uri.getQuery());
            }

            if (null != uri.getFragment()) {
                builder.append("#");
                builder.append(uri.getFragment());
            }

            normalizedUrl = URLFactory.createURL(protocol, host, port, builder.toString());

        } catch (URISyntaxException e) {
            LOG.trace(() -> "Exception when creating URI from URL " + url, e);
        }

        return normalizedUrl;
    }

    /**
     * Parses the string to a URL, runs encodeUrl, and returns its text; a string that is not a URL
     * throws MalformedURLException.
     */
    static String encodeUrlString(String urlString) throws MalformedURLException, URISyntaxException, CharacterCodingException {
        URL url = URLFactory.createURL(urlString);

        return encodeUrl(url).toString();
    }

    // This method is designed to decode URI encoded in an unknown format.
    public static String decodeUrlString(String url) {
        // Empty input and an unparseable URL both yield the empty string rather than null or an
        // exception.
        String decodedUrl = "";

        if (!url.isEmpty()) {

            try {
                URL originalUrl = new URL(url);
                decodedUrl = normalizeUrl(originalUrl).toString();

            } catch (MalformedURLException e) {
                LOG.warn(() -> "Failed to decode url " + url + ", " + e, e);
            }
        }

        return decodedUrl;
    }

    /**
     * Decodes each run of consecutive escapes together, so multi-byte UTF-8 characters survive;
     * invalid ones such as "%ZZ" stay as they are. A trailing incomplete "%4" is dropped, because
     * the pending run is never
     * flushed.
     */
    private static String decodePercentEscapes(String encoded) {

        // Characters outside an escape run are copied as they are. A run starts at '%' and grows
        // until it holds whole three-character groups and the next character is not another '%'.
        StringBuilder decoded = new StringBuilder(encoded.length());

        boolean encodedFlag = false;
        StringBuilder encodedUrlBuilder = new StringBuilder();

        for (int i = 0; i < encoded.length(); ++i) {

            char currentChar = encoded.charAt(i);
            if (currentChar == '%') {

                encodedUrlBuilder.append(currentChar);
                encodedFlag = true;

            } else if (encodedFlag) {

                // Trace of "%C3%A9x": after "%C3" the next character is '%', so the run is kept.
                // After "%C3%A9" the next character is 'x', so the run is decoded as one, 'x' is
                // copied, and the result is "éx". The look-ahead only applies while i + 3 is
                // inside the string, so a final "%41%" flushes "%41" first.
                encodedUrlBuilder.append(currentChar);

                // attempting URLDecoder.decode() with length % 3 != 0 will throw Exception
                if (0 == encodedUrlBuilder.length() % 3
                        && !(i + 3 < encoded.length() && encoded.charAt(i + 1) == '%')) {

                    // Consecutive groups decode together, e.g. "%C3%A9" becomes "é".
                    decoded.append(decodeSegment(encodedUrlBuilder.toString()));
                    encodedFlag = false;
                    encodedUrlBuilder = new StringBuilder();
                }

            } else {
                decoded.append(currentChar);
            }
        }

        return decoded.toString();
    }

    /**
     * Applies decodePercentEscapes until a pass changes nothing, so layered encodings collapse.
     * For example, "%2541" becomes "%41" on the first pass and "A" on the second, and the third
     * pass confirms "A".
     */
    public static String decodeStringThoroughly(String encodedUrl) {

        String decodedUrl = decodePercentEscapes(encodedUrl);
        String lastUrl = encodedUrl;

        while (false == decodedUrl.equals(lastUrl)) {

            lastUrl = decodedUrl;
            decodedUrl = decodePercentEscapes(decodedUrl);
        }

        return decodedUrl;
    }

    /**
     * Uppercases the two characters after each '%', whether or not they are hex digits, and leaves
     * everything else alone: "a%2fb%c3" becomes "a%2Fb%C3", and "%zz" becomes "%ZZ". A '%' met
     * within those two characters restarts the count, so "%%2f" gives "%%2F".
     */
    public static String uppercasePercentEncoding(String encoded) {

        StringBuilder uppercaseBuilder = new StringBuilder();
        int encodedChars = 0;

        for (int i = 0; i < encoded.length(); ++i) {

            char currentChar = encoded.charAt(i);

            if (encodedChars > 0) {

                uppercaseBuilder.append(Character.toUpperCase(currentChar));
                --encodedChars;

                if (currentChar == '%') {
                    encodedChars = 2;
                }

            } else {

                uppercaseBuilder.append(currentChar);

                if (currentChar == '%') {
                    encodedChars = 2;
                }
            }
        }

        return uppercaseBuilder.toString();
    }

    /**
     * Builds a URI from a URL whose path and query may hold characters the URI parser rejects. The
     * first attempt escapes a fixed set of those characters in the raw path and query, rebuilds
     * the URL with the text URLUtil.getRef returns appended, and parses its string form. Other
     * illegal characters make that parse fail.
     */
    public static URI urlToUri(URL url) throws URISyntaxException, MalformedURLException {
        URI uri;
        try {

            URL url2 = url;

            final StringBuilder builder = new StringBuilder();

            if (url2.getPath() != null) {

                // Escape characters that are not allowed unencoded in a URI path

                final String path = url2.getPath();
                // The path set includes '[' and ']' but not the apostrophe, and the query set
                // below is the reverse. So "/a b" becomes "/a%20b", and "?q='x'" becomes
                // "?q=%27x%27".
                final StringBuilder pathBuilder = new StringBuilder();
                for (int j = 0; j < path.length(); ++j) {
                    final char current = path.charAt(j);
                    switch (current) {
                        case ('['): {
                            pathBuilder.append("%5B");
                            break;
                        }
                        case (']'): {
                            pathBuilder.append("%5D");
                            break;
                        }
                        case ('|'): {
                            pathBuilder.append("%7C");
                            break;
                        }
                        case ('{'): {
                            pathBuilder.append("%7B");
                            break;
                        }
                        case ('}'): {
                            pathBuilder.append("%7D");
                            break;
                        }
                        case ('`'): {
                            pathBuilder.append("%60");
                            break;
                        }
                        case ('<'): {
                            pathBuilder.append("%3C");
                            break;
                        }
                        case ('>'): {
                            pathBuilder.append("%3E");
                            break;
                        }
                        case (' '): {
                            pathBuilder.append("%20");
                            break;
                        }
                        case ('"'): {
                            pathBuilder.append("%22");
                            break;
                        }
                        case ('\\'): {
                            pathBuilder.append("%5C");
                            break;
                        }
                        case ('^'): {
                            pathBuilder.append("%5E");
                            break;
                        }
                        default: {
                            pathBuilder.append(current);
                        }
                    }
                }
                builder.append(pathBuilder.toString());
            }
            if (url2.getQuery() != null) {
                builder.append("?");

                final String query = url2.getQuery();
                final StringBuilder queryBuilder = new StringBuilder();
                for (int k = 0; k < query.length(); ++k) {
                    final char current2 = query.charAt(k);
                    switch (current2) {
                        case ('<'): {
                            queryBuilder.append("%3C");
                            break;
                        }
                        case ('>'): {
                            queryBuilder.append("%3E");
                            break;
                        }
                        case ('\''): {
                            queryBuilder.append("%27");
                            break;
                        }
                        case ('"'): {
                            queryBuilder.append("%22");
                            break;
                        }
                        case ('{'): {
                            queryBuilder.append("%7B");
                            break;
                        }
                        case ('}'): {
                            queryBuilder.append("%7D");
                            break;
                        }
                        case ('`'): {
                            queryBuilder.append("%60");
                            break;
                        }
                        case ('^'): {
                            queryBuilder.append("%5E");
                            break;
                        }
                        case (' '): {
                            queryBuilder.append("%20");
                            break;
                        }
                        case ('|'): {
                            queryBuilder.append("%7C");
                            break;
                        }
                        case ('\\'): {
                            queryBuilder.append("%5C");
                            break;
                        }
                        default: {
                            queryBuilder.append(current2);
                        }
                    }
                }
                builder.append(queryBuilder.toString());
            }

            // A MalformedURLException from rebuilding is not caught here and propagates to the
            // caller.
            url2 =
                    URLFactory.createURL(
                            url2.getProtocol(),
                            url2.getHost(),
                            url2.getPort(),
                            builder.toString() + URLUtil.getRef(url2));

            uri = new URI(url2.toString());
        } catch (URISyntaxException e) {
            final URL url3 = url;
            // As a fallback, the seven-argument URI constructor quotes illegal characters itself
            // and, by its contract, always quotes '%', so an escape already present such as "%41"
            // ends up as "%2541". If this constructor also fails, its URISyntaxException
            // propagates.
            uri =
                    new URI(
                            url3.getProtocol(),
                            url3.getUserInfo(),
                            url3.getHost(),
                            url3.getPort(),
                            url3.getPath(),
                            url3.getQuery(),
                            url3.getRef());
        }

        return uri;
    }

    /**
     * Decodes one run of escapes as UTF-8. When URLDecoder rejects the run, a run longer than one
     * group is split into three-character groups, and each is decoded by a recursive call, so
     * "%41%ZZ" gives "A%ZZ". A single bad group such as "%ZZ" is returned as it is.
     */
    private static String decodeSegment(String encoded) {

        String decodedSegment;

        try {
            decodedSegment = URLDecoder.decode(encoded, StandardCharsets.UTF_8.name());

        } catch (IllegalArgumentException e) {
            // Malformed escape, decode the groups one by one and keep malformed ones as they are
            if (encoded.length() > 3) {
                StringBuilder groups = new StringBuilder();
                for (int i = 0; i < encoded.length(); i += 3) {
                    groups.append(decodeSegment(encoded.substring(i, Math.min(i + 3, encoded.length()))));
                }
                decodedSegment = groups.toString();
            } else {
                decodedSegment = encoded;
            }

        } catch (UnsupportedEncodingException e) {
            // This should never happen, UTF-8 is always supported
            LOG.fatal(() -> "Encoding UTF-8 not available on platform " + e, e);
            throw new AssertionError(e);
        }

        return decodedSegment;
    }
}
