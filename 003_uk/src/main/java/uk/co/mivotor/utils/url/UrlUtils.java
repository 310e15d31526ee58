package uk.co.mivotor.utils.url;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.validator.routines.UrlValidator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility methods for the URL handling.
 */
public final class UrlUtils {

    private static final Logger logger = LogManager.getLogger(UrlUtils.class);

    private UrlUtils() {
        // hidden constructor
    }

    public static boolean isValid2(String url) {

        boolean valid = false;

        try {

           // Parsing through SfUri first rejects input that UrlValidator alone might accept; its
           // result is discarded, only the thrown exceptions matter.
           new SfUri(url).toUrl();

            final UrlValidator validator = new UrlValidator(UrlValidator.ALLOW_LOCAL_URLS);

            // The URL is trimmed here because SfUri trims its own input, so both checks see the
            // same text.
            valid = validator.isValid(url.trim());

        } catch (final MalformedURLException | IllegalArgumentException e) {
            logger.debug(() -> "%s is not a valid URL".formatted(url));
        } catch (final Exception e) {
            // the SfUri constructor throws URISyntaxException without declaring it
            if (!(e instanceof URISyntaxException)) {
                // Rethrown so that failures other than a syntax error reach the caller instead of
                // reading as "invalid".
                throw e;
            }
            logger.debug(() -> "%s is not a valid URL".formatted(url));
        }

        return valid;
    }

    /**
     * Normalizes the given url.
     * 
     * 
     * @param url URL to be normalized
     * @return Normalized URL
     * 
     */
    public static SfUri normalize(@Nonnull SfUri url) {
        final UrlBuilder builder = UrlUtils.builderFrom(url);

        // Lowercase the authority, treating a missing one as empty, and encode it.
        final String lowerCaseAuthority = Objects.requireNonNullElse(StringUtils.lowerCase(builder.getHost()), "");

        // Encoding runs after lowercasing, so only the letters of the raw authority are folded and
        // the hex digits that the encoder adds stay as it writes them.
        final String normalizedAuthority = AsciiUriEncoder.encode(lowerCaseAuthority);

        builder.setHost(normalizedAuthority);

        return builder.build();
    }

    /**
     * Create a {@link UrlBuilder} from a URL. When the URL has no host, host and
     * port are taken from its authority.
     *
     * @param url The URL
     * @return URL Builder
     */
    @SneakyThrows
    public static UrlBuilder builderFrom(@Nonnull SfUri url) {
        String host = url.getHost();
        int port = url.getPort();

        if (host == null && url.getAuthority() != null) {
            // Used only when the URI carries no parsed host, such as a registry-based authority.
            // For "example:8080" this gives host "example" and port 8080; a non-numeric port makes
            // parseInt throw NumberFormatException.
            String[] hostParts = url.getAuthority().split(":");

            // Only an authority made of colons alone, such as ":", splits into an empty array.
            if (hostParts.length == 0) {
                throw new URISyntaxException(url.getInput(), "Cannot split authority for URI %s".formatted(url));
            }

            host = hostParts[0];

            if (hostParts.length > 1) {
                // Anything after a second colon is ignored, so "h:80:90" keeps port 80.
                port = Integer.parseInt(hostParts[1]);
            }

        }

        // The builder's authority is set to the host alone, with the port passed separately; a
        // missing host becomes "".
        return new UrlBuilder(url)
                .setHost(Objects.requireNonNullElse(host, ""))
                .setPort(port);
    }

    /**
     * Resolves the given reference with the given base URL.
     *
     * @param url The base URL
     * @param ref The reference
     * @return The resolved URL
     */
    public static SfUri resolve(@Nonnull SfUri url, String ref) {
        // References that start with '?' or '#' replace the query or the fragment
        // of the base URL directly instead of being resolved.
        SfUri result;

        // An empty reference returns the base unchanged apart from encoding normalization.
        if (ref.isEmpty()) {
            result = url;
        } else {
            if (Strings.CS.startsWith(ref, "?")) {
                // Every leading '?' is stripped, so "??a=1" sets the query to "a=1".
                final String query = StringUtils.stripStart(ref, "?");

                result = new UrlBuilder(url).setQuery(query).build();

            } else if (Strings.CS.startsWith(ref, "#")) {
                final String fragment = StringUtils.stripStart(ref, "#");

                result = new UrlBuilder(url).setFragment(fragment).build();

            } else {
                try {
                    result = url.resolve(new SfUri(ref));
                } catch (Exception ex) {
                    // The constructor throws InvalidUriException without declaring it.
                    if (!(ex instanceof InvalidUriException)) {
                        throw ex;
                    }
                    // A reference that cannot be parsed is kept verbatim as the new path instead
                    // of failing the resolve.
                    result = new UrlBuilder(url).setPath(ref).build();
                }
            }
        }

        // Every branch, including the empty reference, ends with path encoding normalization.
        return result.normalizeEncoding();
    }

    public static SfUri withPath(@Nonnull SfUri url, String path) {
        return new UrlBuilder()
                .setScheme(url.getScheme())
                .setHost(url.getAuthority())
                .setPath(path)
                .build();
    }

    /**
     * Creates an URL without path and query part.
     *
     * @param url The source URL
     * @return URL without the path and the query part
     */
    public static SfUri stripQuery(@Nonnull SfUri url) {
        // The path is cleared along with the query; the fragment is not touched here.
        return new UrlBuilder(url).setPath(null).clearQuery().build();
    }

    public static Optional<SfUri> httpUrl(@Nonnull SfUri url) {
        final String scheme = url.getScheme();

        // The comparison is case-sensitive, so "HTTP" is not treated as http.
        final boolean isHttp = ("http".equals(scheme) || ("https".equals(scheme)));

        if (isHttp) {
            return Optional.of(url);
        }

        return Optional.empty();
    }

    public static List<String> toSegments(@Nonnull SfUri url) {
        List<String> segs = new ArrayList<>();

        if (url.getScheme() != null) {
            segs.add(url.getScheme() + "/");
        }

        // Runs of slashes collapse first so that "a//b" does not yield an empty segment.
        String path = RegExUtils.replaceAll(url.getPath(), "/+", "/");
        String authority = url.getAuthority();

        if (authority != null && !authority.isEmpty()) {
            if (!path.isEmpty()) {
                authority += "/";
            }

            segs.add(authority);
        }

        // For "/a/b/c" this gives ["", "a", "b", "c"]; index 0 is the empty text before the
        // leading slash and is skipped.
        String[] pathParts = path.split("/");

        for (int i = 1; i < pathParts.length - 1; i++) {
            pathParts[i] += "/";
            segs.add(pathParts[i]);
        }

        String lastSegment = null;

        // A trailing slash makes split drop the final empty element, so the last part is a full
        // directory segment and query or fragment stand as their own segment.
        if (pathParts.length > 1) {
            lastSegment = pathParts[pathParts.length - 1];

            if (path.endsWith("/")) {
                segs.add(lastSegment + "/");
                lastSegment = null;
            }
        }

        String query = url.getQuery();

        if (query != null) {
            // Query and fragment attach to the last path segment, giving for example "c?x=1#f", or
            // "?x=1" when there is none.
            lastSegment = Objects.requireNonNullElse(lastSegment, "") + "?" + query;
        }

        String fragment = url.getFragment();

        if (fragment != null) {
            lastSegment = Objects.requireNonNullElse(lastSegment, "") + "#" + fragment;
        }

        if (lastSegment != null) {
            segs.add(lastSegment);
        }

        return segs;
    }
}
