/*
 * Static helpers that check, normalize, rebuild and split URIs, mostly by copying a Uri into a
 * UrlBuilder, changing one part and building a new Uri. The builder conversion also recovers host
 * and port from the authority when the Uri reports no host. Relative references are resolved by
 * their leading character, and a Uri can be split into display segments ending with its query and
 * fragment. The only shared state is the logger.
 */
package uk.co.mivotor.utils.W;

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
import org.apache.commons.validator.routines.UrlValidator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Methods to help with URL handling
 *
 */
public final class UrlUtils {
    private static final Logger LOGGER = LogManager.getLogger(UrlUtils.class);

    private UrlUtils() {
    }

    /**
     * @param url the url to check
     * @return whether or not the provided string is a valid URL
     */
    public static boolean isValidUrl(final String url) {
        boolean isValid = false;
        try {
            // A URL counts as valid only if the project's own Uri parse and validate both succeed
            // and commons-validator also accepts the trimmed string, with local hosts allowed; any
            // of the caught exceptions leaves the result false.
            new Uri(url).validate();
            UrlValidator validator = new UrlValidator(UrlValidator.ALLOW_LOCAL_URLS);
            isValid = validator.isValid(url.trim());
        } catch (final MalformedURLException | URISyntaxException | IllegalArgumentException e) {
            // not a valid URL
            LOGGER.debug(() -> "%s is not a valid URL".formatted(url));
        }
        return isValid;
    }

    public static Uri normalize(@Nonnull Uri uri) {
        final UrlBuilder urlBuilder = toBuilder(uri);
        // lowerCase returns null for a null host, so the encoder is given "" instead.
        String host = StringUtils.lowerCase(urlBuilder.getHost());
        final String encodedHost = HostEncoder.encode(Objects.requireNonNullElse(host, ""));
        urlBuilder.setHost(encodedHost);
        return urlBuilder.build();
    }

    @SneakyThrows
    public static UrlBuilder toBuilder(@Nonnull Uri uri) {
        String host = uri.getHost();
        int port = uri.getPort();

        // if there is no host, parse the authority to extract host and port. This may
        // throw if the authority is invalid

        if (host == null && uri.getAuthority() != null) {
            // For authority "example.com:8080" the host becomes "example.com" and the port 8080;
            // "h:1:2" keeps only port 1, and a non-numeric port makes parseInt throw
            // NumberFormatException.
            var authority = uri.getAuthority();
            String[] authorityParts = authority.split(":");
            // split drops trailing empty strings, so an authority made only of colons, such as
            // ":", gives no parts and is rejected here.
            if (authorityParts.length == 0) {
                throw new URISyntaxException(uri.getInput(), "Cannot split authority for URI %s".formatted(uri));
            } else {
                host = authorityParts[0];
                if (authorityParts.length > 1) {
                    port = Integer.parseInt(authorityParts[1]);
                }
            }
        }

        return (new UrlBuilder(uri)).setHost(Objects.requireNonNullElse(host, "")).setPort(port);
    }

    /**
     * handles non-absolute URLS
     *
     * @param uri the base uri
     * @param other the reference to resolve against the base uri
     * @return the resolved, normalized uri
     */
    public static Uri resolve(@Nonnull Uri uri, String other) {
        Uri uriWithNewPath = null;

        // "" keeps the base, "?x=1" replaces only the query, "#top" replaces only the fragment,
        // and anything else is resolved as a Uri, falling back to using the raw string as the path
        // when it cannot be parsed.
        if (other.isEmpty()) {
            uriWithNewPath = uri;
        } else if (StringUtils.startsWith(other, "?")) {
            String query = StringUtils.stripStart(other, "?");
            uriWithNewPath = new UrlBuilder(uri).setQuery(query).build();
        } else if (StringUtils.startsWith(other, "#")) {
            String fragment = StringUtils.stripStart(other, "#");
            uriWithNewPath = new UrlBuilder(uri).setFragment(fragment).build();
        } else {
            try {
                Uri otherUri = new Uri(other);
                uriWithNewPath = uri.resolve(otherUri);
            } catch (UriException urisE) {
                final UrlBuilder builder = new UrlBuilder(uri);
                builder.setPath(other);
                uriWithNewPath = builder.build();
            }
        }

        return uriWithNewPath.normalize();
    }

    public static Uri withPath(@Nonnull Uri uri, String path) {
        UrlBuilder urlBuilder1 = new UrlBuilder();
        urlBuilder1 = urlBuilder1.setScheme(uri.getScheme());
        String authority = uri.getAuthority();
        // The whole authority goes in as the host, so a port or user info stays inside that
        // string; the query and fragment are dropped because the builder starts empty.
        urlBuilder1 = urlBuilder1.setHost(authority);
        urlBuilder1 = urlBuilder1.setPath(path);
        return urlBuilder1.build();
    }

    public static Uri withoutPathAndQuery(@Nonnull Uri uri) {
        UrlBuilder urlBuilder = new UrlBuilder(uri);
        // Scheme, authority and fragment are kept from the copied Uri.
        urlBuilder = urlBuilder.setPath(null);
        urlBuilder = urlBuilder.clearQuery();
        return urlBuilder.build();
    }

    public static Optional<Uri> ifHttp(@Nonnull Uri uri) {
        final String scheme = uri.getScheme();
        // The comparison is case-sensitive, so a scheme of "HTTP" gives an empty Optional.
        final boolean isHttp = "http".equals(scheme) || "https".equals(scheme);
        return isHttp ? Optional.of(uri) : Optional.empty();
    }

    public static List<String> toPathSegments(@Nonnull Uri uri) {
        List<String> segments = new ArrayList<>();
        if (uri.getScheme() != null) {
            segments.add(uri.getScheme() + "/");
        }

        String path = uri.getPath();
        path = RegExUtils.replaceAll(path, "/+", "/");

        String authority = uri.getAuthority();
        if (authority != null && !authority.isEmpty()) {
            if (!path.isEmpty()) {
                authority = authority + "/";
            }
            segments.add(authority);
        }

        // Index 0 is the empty token before the leading slash and is skipped; split drops a
        // trailing empty token, so "/a/b/" gives ["", "a", "b"] and the trailing slash is restored
        // below via endsWith.
        String[] pathParts = path.split("/");
        for (int i = 1; i < pathParts.length - 1; i++) {
            pathParts[i] = pathParts[i] + "/";
            segments.add(pathParts[i]);
        }

        String lastSegment = null;
        if (pathParts.length > 1) {
            lastSegment = pathParts[pathParts.length - 1];
            if (path.endsWith("/")) {
                segments.add(lastSegment + "/");
                lastSegment = null;
            }
        }

        if (uri.getQuery() != null) {
            // With no final path segment left, the query and fragment start from "", giving
            // segments such as "?q" or "#f".
            lastSegment = Objects.requireNonNullElse(lastSegment, "");
            lastSegment = lastSegment + "?" + uri.getQuery();
        }

        if (uri.getFragment() != null) {
            lastSegment = Objects.requireNonNullElse(lastSegment, "");
            lastSegment = lastSegment + "#" + uri.getFragment();
        }

        if (lastSegment != null) {
            segments.add(lastSegment);
        }

        return segments;
    }

}
