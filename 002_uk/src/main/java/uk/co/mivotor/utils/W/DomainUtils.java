package uk.co.mivotor.utils.W;

import com.google.common.net.InternetDomainName;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DomainUtils {

    private DomainUtils() {}

    private static final Logger LOGGER = LogManager.getLogger(DomainUtils.class);

    /**
     * Returns "" for an invalid domain or one with no public suffix.
     */
    public static String getPublicSuffix(final String domain) {
        var publicSuffix = "";

        try {
            final var domainName = InternetDomainName.from(domain);
            final var suffix = domainName.publicSuffix();
            if (suffix != null) {
                publicSuffix = suffix.toString();
            }
        } catch (IllegalArgumentException e) {
            // continue to use empty string if there is an invalid domain given.
        }

        return publicSuffix;
    }

    /**
     * Extracts the top private domain (one level below the public suffix) of the host of the
     * given URI.
     *
     * @param uri the uri
     * @return the top private domain, or empty if the URI has no host or cannot be parsed
     */
    public static Optional<String> getTopPrivateDomain(final String uri) {
        String result = null;

        try {
            final var javaUri = new URI(uri);
            if (javaUri.getHost() == null) {
                // Converted to the checked exception so that a missing host takes the same empty
                // result path as a parse failure.
                throw new URISyntaxException(uri, "Null host");
            }

            final var domainName = InternetDomainName.from(javaUri.getHost());
            // Throws IllegalStateException when the host is not below a public suffix, e.g. an IP
            // address, giving an empty result.
            final var domain = domainName.topPrivateDomain();
            result = domain.toString();
        } catch (URISyntaxException | IllegalStateException | IllegalArgumentException e) {
            LOGGER.debug(() -> "Failed to get top private domain for URI %s".formatted(uri), e);
        }

        return Optional.ofNullable(result);
    }

    /**
     * getBaseDomain is defined as the last two labels of the hostname, e.g. www.shop.example
     * would return "shop.example".
     *
     * @param domain the domain portion of the URI to strip from
     * @return the base domain portion of the input string, or the input string itself if it does
     *     not contain a dot after its first character (e.g. localhost).
     */
    public static String getBaseDomain(final String domain) {
        var baseDomain = domain;

        // A dot at index 0 alone, as in ".com", does not count, so the input is returned
        // unchanged.
        if (domain != null && domain.indexOf('.') > 0) {
            final var domainArray = domain.split("\\.");
            // Uses only the last two labels, so "a.shop.co.uk" gives "co.uk" rather than a domain
            // that knows about public suffixes.
            if (domainArray.length >= 2) {
                baseDomain =
                        String.join(
                                ".",
                                Arrays.copyOfRange(domainArray, domainArray.length - 2, domainArray.length));
            }
        }

        return baseDomain;
    }
}
