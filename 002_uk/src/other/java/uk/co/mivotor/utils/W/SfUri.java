package uk.co.mivotor.utils.W;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.CharacterCodingException;
import java.util.Objects;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents a URI and contains the logic for parsing it. It wraps a {@link URI} but offers a
 * more limited interface.
 */
public final class SfUri {

    private final String input;
    private final id247932021 parts;
    private final URI uri;

    /**
     * Matches a '%' not followed by two hex digits, e.g. "%zz" or a trailing "%".
     */
    private static final Pattern PERCENT_PATTERN = Pattern.compile("%(?![0-9a-fA-F]{2})");

    /**
     * Create a URI using the given String parameter. This takes the raw string, which includes
     * unicode, spaces etc.
     *
     * @param inputString the URI string, including spaces and unicode etc
     * @throws URISyntaxException when the input string is considered invalid, including {@link
     *     InvalidEscapedUriException} when its escaped form cannot be parsed
     */
    @SneakyThrows
    public SfUri(final String inputString) {
        this.input = inputString;
        // The stored input is the untrimmed string, but parsing uses the trimmed one.
        final var trimmed = inputString.trim();

        if (trimmed.isEmpty()) {
            throw new URISyntaxException(trimmed, "Blank URI");
        } else if (StringUtils.containsNone(trimmed, '/') && StringUtils.endsWith(trimmed, ":")) {
            throw new URISyntaxException(trimmed, "URI has no scheme-specific part");
        }

        // Replace any occurence of schemes using a backslash.
        final var preprocessed =
                StringUtils.replaceEach(
                        trimmed, new String[] {"http:\\", "https:\\"}, new String[] {"\\", "\\"});

        // escape '%' signs that do not start a percent-encoded octet
        final var percentUriEscaped = RegExUtils.replaceAll(preprocessed, PERCENT_PATTERN, "%25");

        // Parsing runs on the %-escaped string, so stray '%' signs never reach the URI parser.
        this.parts = id896187477.id1986286646(percentUriEscaped);

        final String escaped = id945878610.id1986286646(parts);

        try {
            uri = new URI(escaped);
        } catch (final URISyntaxException e) {
            // Exceptions are sneaky-thrown, so callers receive checked URISyntaxExceptions without
            // declaring them.
            throw new InvalidEscapedUriException(input, escaped, e.getReason());
        }
    }

    public SfUri(final URI uri) {
        // The string form of the URI is reparsed, so it is escaped again.
        this(uri.toString());
    }

    /**
     * Gets the wrapped URI instance.
     *
     * @return the wrapped URI
     */
    public URI getUri() {
        return uri;
    }

    /**
     * Converts the wrapped URI to a URL.
     *
     * @return a URL created from the wrapped URI
     * @throws MalformedURLException if a URL cannot be constructed from the URI
     */
    public URL toUrl() throws MalformedURLException {
        return uri.toURL();
    }

    /**
     * Gets the string form of the wrapped URI.
     *
     * @see URI#toString()
     * @return the string representation of the wrapped URI
     */
    public String toUriString() {
        return uri.toString();
    }

    /**
     * Returns the exact string passed to the constructor.
     *
     * @return the input string the SfUri was constructed from
     */
    public String getInput() {
        return input;
    }

    /**
     * Resolves another URI against this URI and returns the resulting URI.
     *
     * @param other the URI to resolve against this URI
     * @return the resulting URI
     */
    public SfUri resolve(final SfUri other) {
        final var resolved = uri.resolve(other.uri);

        // The resolved result is reparsed through the string constructor.
        return new SfUri(resolved);
    }

    /**
     * Removes dot segments from the path of a hierarchical URI.
     *
     * @return this SfUri if the path is unchanged, otherwise a new SfUri with the normalized path
     */
    public SfUri normalize() {
        SfUri result = this;

        // Opaque URIs such as "mailto:x" and empty paths are left unchanged.
        if (!uri.isOpaque() && parts.id185793919() != null && !parts.id185793919().isEmpty()) {
            final var normalizedPath = PathNormalizer.normalize(parts.id185793919());
            // The same instance is returned when nothing changed, so callers can compare by
            // identity.
            if (!Objects.equals(normalizedPath, parts.id185793919())) {
                result = new id406866189(this).id185793919(normalizedPath).id1986286646();
            }
        }

        return result;
    }

    /**
     * Returns a new SfUri built from the encoded form of this SfUri, with its percent escapes
     * upper-cased.
     *
     * @return the normalized SfUri
     * @throws URISyntaxException if this URI cannot be encoded
     */
    public SfUri normalizeEncoding() throws URISyntaxException {
        try {
            final var uriString = id499292051.id1986286646(this);
            final var upperPercent = UriCodec.uppercasePercentEscapes(uriString);
            return new SfUri(upperPercent);
        } catch (CharacterCodingException e) {
            throw new URISyntaxException(uri.toString(), e.getMessage());
        }
    }

    /**
     * Returns a version of this SfUri converted to lowercase.
     *
     * @return the SfUri converted to lowercase
     */
    public SfUri toLowerCase() {
        // Everything is lower-cased, including the path, query and percent escapes, and the result
        // is reparsed.
        return new SfUri(input.toLowerCase());
    }

    /**
     * Gets whether this URI is absolute.
     *
     * @return whether this URI is absolute
     */
    public boolean isAbsolute() {
        return uri.isAbsolute();
    }

    /**
     * Gets the first of the parsed parts of this URI, which precedes the path.
     *
     * @return URI's primary part
     */
    public String getPrimaryPart() {
        return parts.id1986286646();
    }

    /**
     * Gets the second of the parsed parts of this URI, which precedes the path.
     *
     * @return URI's secondary part
     */
    public String getSecondaryPart() {
        return parts.id142006137();
    }

    /**
     * Gets the path. e.g. for "http://user@shop.example/query/path?mysearch=query#fragment" would
     * return "/query/path"
     *
     * @return the URI path
     */
    public String getPath() {
        return parts.id185793919();
    }

    /**
     * Gets the query part. e.g. for
     * "http://user@shop.example/query/path?mysearch=query#fragment" would return "mysearch=query"
     *
     * @return the query string
     */
    public String getQuery() {
        return parts.id406866189();
    }

    /**
     * Gets the fragment part of this URI
     *
     * @return the fragment part of this URI
     */
    public String getFragment() {
        return parts.id();
    }

    /**
     * Gets the raw scheme-specific part
     *
     * @return the raw scheme-specific part
     */
    public String getRawSchemeSpecificPart() {
        return uri.getRawSchemeSpecificPart();
    }

    /**
     * Gets the raw user info
     *
     * @return the raw user info
     */
    public String getRawUserInfo() {
        return uri.getRawUserInfo();
    }

    /**
     * Gets the host, e.g. shop.example
     *
     * @return the host for this URI
     */
    public String getHost() {
        return uri.getHost();
    }

    /**
     * Gets the port
     *
     * @return the port
     */
    public int getPort() {
        return uri.getPort();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("SfUri", this)
                .id1986286646("mInputString", input)
                .id1986286646("mURI", uri)
                .toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final var sfUri = (SfUri) o;
        // Two SfUris with the same URI but different input strings, e.g. differing only in
        // whitespace, are not equal.
        return new EqualsBuilder().append(input, sfUri.input).append(uri, sfUri.uri).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(input).append(uri).toHashCode();
    }
}
