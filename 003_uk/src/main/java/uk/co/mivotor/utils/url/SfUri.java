/*
 * Wraps a URI string: the constructor trims and checks the input, rewrites backslash forms of the
 * http and https prefixes and stray percent signs, splits the text into parts with UriParser,
 * serializes the parts again with UriSerializer and builds a java.net.URI from the result. Scheme,
 * authority, path, query and fragment come from the parsed parts, while host, port, raw user info
 * and the scheme-specific part come from the built URI. Derived copies are new instances made
 * through the constructor or through UrlBuilder. Equality uses both the raw input and the built
 * URI.
 */
package uk.co.mivotor.utils.url;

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
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class SfUri {

    // Matches a '%' that is not followed by two hex digits.
    private static final Pattern PERCENT_PATTERN = Pattern.compile("%(?![0-9a-fA-F]{2})");

    /**
     * Holds the argument exactly as given, untrimmed, so it can be reported in errors and compared
     * in equals.
     */
    private final String input;
    private final URI uri;
    private final UriParts parts;

    /**
     * The constructor throws the checked URISyntaxException without declaring it, so callers can
     * only catch it as Exception.
     */
    @SneakyThrows
    public SfUri(final String uri) {
        input = uri;

        String cleanUri = uri.trim();

        // Whitespace-only input such as "   " is rejected here as well as the empty string.
        if (cleanUri.isEmpty()) {
            throw new URISyntaxException(cleanUri, "Blank URI");
        }

        // A scheme without any scheme-specific part (e.g. "a:") is rejected.
        boolean emptyAuthority = (StringUtils.containsNone(cleanUri, '/') && Strings.CS.endsWith(cleanUri, ":"));

        // Input such as "a:b" or "a:/" passes this check, because the first does not end in ':'
        // and the second contains '/'.
        if (emptyAuthority) {
            throw new URISyntaxException(cleanUri, "URI has no scheme-specific part");
        }

        // Drop the scheme from "http:\" and "https:\" prefixes
        cleanUri = StringUtils.replaceEach(cleanUri, new String[] { "http:\\", "https:\\" },
                new String[] { "\\", "\\" });

        // Escape stray % characters as %25
        cleanUri = RegExUtils.replaceAll(cleanUri, PERCENT_PATTERN, "%25");

        // Stray percent signs are escaped before parsing, so "50%off" reaches the parser as
        // "50%25off" while "%41" is left as it is.
        parts = UriParser.parse(cleanUri);

        String serialized = UriSerializer.serialize(parts);

        try {
            this.uri = new URI(serialized);
        } catch (URISyntaxException ex) {
            // Wrapping the failure keeps both the raw input and the serialized form that
            // java.net.URI rejected.
            throw new InvalidUriException(input, serialized, ex.getReason());
        }

    }

    public SfUri(final URI uri) {
        // The stored input becomes the URI's string form, not whatever text originally produced
        // that URI.
        this(uri.toString());
    }

    public URI toUri() {
        return uri;
    }

    public URL toUrl() throws MalformedURLException {
        return uri.toURL();
    }

    public String toUriString() {
        return uri.toString();
    }

    public String getInput() {
        return this.input;
    }

    public SfUri resolve(SfUri o) {
        // Resolution is done by java.net.URI on the two built URIs, and the result is parsed again
        // through the String constructor.
        URI resolved = uri.resolve(o.uri);
        return new SfUri(resolved);
    }

    public SfUri normalizeEncoding() {
        SfUri result = this;

        // Opaque URIs and null or empty paths are returned unchanged; when normalizing leaves the
        // path as it was, the same object comes back.
        if (!uri.isOpaque() && parts.path() != null && !parts.path().isEmpty()) {
            String normalized = EncodingNormalizer.normalize(parts.path());

            if (!Objects.equals(normalized, parts.path())) {
                result = new UrlBuilder(this).setPath(normalized).build();
            }
        }

        return result;
    }

    public SfUri toAsciiUri() throws URISyntaxException {
        try {
            return new SfUri(AsciiUriEncoder.encode(this));
        } catch (CharacterCodingException e) {
            // Encoding failures come back as URISyntaxException that carry the current URI string.
            throw new URISyntaxException(uri.toString(), e.getMessage());
        }
    }

    public boolean isAbsolute() {
        return uri.isAbsolute();
    }

    public String getScheme() {
        return parts.scheme();
    }

    public String getAuthority() {
        return parts.authority();
    }

    public String getPath() {
        return parts.path();
    }

    public String getQuery() {
        return parts.query();
    }

    public String getFragment() {
        return parts.fragment();
    }

    public String getRawSchemeSpecificPart() {
        return uri.getRawSchemeSpecificPart();
    }

    public String getRawUserInfo() {
        return uri.getRawUserInfo();
    }

    /**
     * This URI with the user info and its '@' dropped from the authority; this same object when
     * there is none.
     */
    public SfUri withoutUserInfo() {
        final String authority = getAuthority();
        if (authority == null || !authority.contains("@")) {
            return this;
        }
        // Only the text after the last '@' is kept, so "a@b@host:80" becomes "host:80".
        return new UrlBuilder(this).setAuthority(StringUtils.substringAfterLast(authority, "@")).build();
    }

    public String getHost() {
        return uri.getHost();
    }

    public int getPort() {
        return uri.getPort();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("SfUri", this)
                .append("mInputString", input)
                .append("mURI", uri)
                .toString();
    }

    /**
     * Two instances with equal URIs but differently written inputs, such as one with surrounding
     * spaces, are not equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SfUri that = (SfUri) obj;

        return new EqualsBuilder()
                .append(this.input, that.input)
                .append(this.uri, that.uri)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(input)
                .append(uri)
                .toHashCode();
    }
}
