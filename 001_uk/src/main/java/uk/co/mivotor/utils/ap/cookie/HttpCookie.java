/*
 * Builds cookies from Set-Cookie header values and converts them to and from browser DevTools and
 * stored-cookie forms. Parsing splits off the name and value with NameValuePair2, cuts the rest
 * into attribute tokens, lets one attribute object per known attribute write into a CookieBuilder,
 * and keeps any leftover tokens as unparsed attributes. After construction only the last access
 * time can change. matches decides whether the cookie is sent to a request URI, compareTo orders
 * cookies by path length and age, and serialize stores only the raw header, request URI and
 * creation time so that deserialize can parse the header again.
 */
package uk.co.mivotor.utils.ap.cookie;

import com.google.common.base.CharMatcher;
import com.hubspot.chrome.devtools.client.core.network.Cookie;
import com.hubspot.chrome.devtools.client.core.network.CookieParam;
import com.hubspot.chrome.devtools.client.core.network.CookieSameSite;
import com.hubspot.chrome.devtools.client.core.network.TimeSinceEpoch;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.cookies.SfCookieInfo;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.url.SfUri;

/**
 * Represents an HTTP cookie.
 */
public final class HttpCookie implements Comparable {
    /**
     * Latest representable UTC time, truncated to seconds.
     */
    public static final ZonedDateTime MAX_TIME = ZonedDateTime.of(LocalDateTime.MAX, ZoneOffset.UTC)
            .truncatedTo(ChronoUnit.SECONDS);
    /**
     * MaxAgeAttribute uses this as the expiry for a zero or negative Max-Age, so the cookie is
     * already expired.
     */
    public static final ZonedDateTime MIN_TIME = ZonedDateTime.of(LocalDateTime.MIN, ZoneOffset.UTC)
            .truncatedTo(ChronoUnit.SECONDS);
    /**
     * Package-visible so NameValuePair2 can log through the same logger.
     */
    static final Logger logger = LogManager.getLogger(HttpCookie.class);
    /**
     * Class Version.
     */
    private static final int SERIAL_VERSION = 1;
    /**
     * The maximum number of bytes that the cookie name and value combined must be within.
     */
    private static final int MAX_NAME_VALUE_LENGTH = 4096;
    /**
     * Matches control characters, except the horizontal tab.
     */
    static final CharMatcher CONTROL_CHARS = CharMatcher.inRange((char) 0, (char) 8) // 0-8
            .or(CharMatcher.inRange((char) 0x0A, (char) 0x1F)) // 10-31
            .or(CharMatcher.anyOf("\u007F"));

    /**
     * rawHeader and requestUri are written only by serialize; fromCookie leaves both null, so such
     * cookies fail isSerializable.
     */
    private final String rawHeader;
    private final URI requestUri;
    private final String url;
    private final String name;
    private final String value;
    private final ZonedDateTime expires;
    private final String domain;
    private final String path;
    /**
     * creationTime is assigned only in the constructor; lastAccessTime starts equal to it and
     * changes only through setLastAccessTime.
     */
    private ZonedDateTime creationTime;
    private ZonedDateTime lastAccessTime;
    private final boolean persistent;
    private final boolean hostOnly;
    private final boolean secure;
    private final boolean httpOnly;
    private final String sameSite;

    /**
     * Attribute tokens that haven't been parsed and matched with a specific attribute
     */
    private final List<AttributeToken> unparsedAttributes;

    /**
     * The builder's unparsedAttributes list is stored as the same object, not copied.
     */
    HttpCookie(CookieBuilder builder) {
        this.rawHeader = builder.rawHeader;
        this.requestUri = builder.requestUri;
        this.url = builder.url;
        this.name = builder.name;
        this.value = builder.value;
        this.expires = builder.expires;
        this.domain = builder.domain;
        this.path = builder.path;
        this.secure = builder.secure;
        this.httpOnly = builder.httpOnly;
        this.sameSite = builder.sameSite;
        this.creationTime = builder.creationTime;
        this.lastAccessTime = this.creationTime;
        this.persistent = builder.persistent;
        this.hostOnly = builder.hostOnly;

        this.unparsedAttributes = builder.unparsedAttributes;
    }

    /**
     * Parse the Set-Cookie header value received from the given URI, using the current time as creation time.
     */
    public static HttpCookie parse4(URI requestUri, String header) {
        // Returns null when NameValuePair2 rejects the header; unlike fromCookie, the current time
        // is not truncated to seconds here.
        return parseAt(requestUri, header, ZonedDateTime.now(ZoneOffset.UTC));
    }

    /**
     * The creation time is a parameter so that deserialize can parse again with the first creation
     * time, which gives the same Max-Age expiry.
     */
    private static HttpCookie parseAt(URI requestUri, String fullHeader, ZonedDateTime creationTime) {
        HttpCookie cookie = null;
        NameValuePair2 nameAndValue = NameValuePair2.parse(fullHeader);
        logger.debug("parse() nameAndValue: {}", nameAndValue);

        // NameValuePair2 gives null for control characters, an empty name and value together, or
        // more than 4096 bytes; the method then returns null.
        if (nameAndValue != null) {
            // Valid name value pair, so parse the attributes
            CookieBuilder builder = new CookieBuilder(fullHeader, requestUri, nameAndValue.name(), nameAndValue.value(),
                    creationTime);
            // For "a=b; Path=/; Secure" the pair is a and b, and the attribute string "; Path=/;
            // Secure" becomes the tokens.
            var tokens = parseAttributes(nameAndValue.attributes());

            logger.debug("Attribute tokens: {}", tokens);
            applyAttributes(requestUri, builder, tokens, creationTime);
            cookie = builder.build();
        }

        logger.debug("Parsed cookie {} from {} for {}", cookie, fullHeader, requestUri);
        return cookie;
    }

    /**
     * Builds a cookie from a DevTools cookie; without a raw header or request URI, the result
     * cannot be serialized.
     */
    public static HttpCookie fromCookie(Cookie devToolsCookie) {
        String name = devToolsCookie.getName();
        String value = devToolsCookie.getValue();
        String rawHeader = null;
        URI requestUri = null;
        ZonedDateTime creationTime = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);

        CookieBuilder builder = new CookieBuilder(rawHeader, requestUri, name, value, creationTime);
        builder.path(devToolsCookie.getPath());
        builder.httpOnly(devToolsCookie.getHttpOnly());
        builder.secure(devToolsCookie.getSecure());

        String domain = devToolsCookie.getDomain();
        // A leading dot marks a domain cookie, so it is removed and hostOnly is cleared;
        // toCookieParam adds it back.
        if (domain.startsWith(".")) {
            builder.domain(domain.substring(1))
                    .hostOnly(false);
        } else {
            builder.domain(domain)
                    .hostOnly(true);
        }

        // Boolean.FALSE.equals treats a null session flag as a session cookie, and only an
        // explicit false makes the cookie persistent, with expiry truncated to whole epoch
        // seconds.
        if (Boolean.FALSE.equals(devToolsCookie.getSession())) {
            ZonedDateTime date = ZonedDateTime.ofInstant(Instant.ofEpochSecond(devToolsCookie.getExpires().longValue()),
                    ZoneOffset.UTC);
            builder.expires(date)
                    .persistent(true);
        }

        if (devToolsCookie.getSameSite() != null) {
            // The enum constant's name is stored as it is, without the capitalisation that
            // SameSiteAttribute applies.
            builder.sameSite(devToolsCookie.getSameSite().name());
        }

        return builder.build();
    }

    public final CookieParam toCookieParam() {
        // Only persistent cookies carry an expiry; session cookies pass null.
        TimeSinceEpoch timeTs = this.persistent ? new TimeSinceEpoch(this.expires.toEpochSecond()) : null;

        String cdpUrl = url;
        if (this.url != null) {
            // Some drivers put url like this: javascript:createCookie(...), so prepend 'http'
            if (cdpUrl.startsWith("javascript")) {
                cdpUrl = "http" + cdpUrl.substring(10);
            }

            if (cdpUrl.endsWith("/")) {
                cdpUrl = cdpUrl.substring(0, cdpUrl.length() - 1);
            }
        }

        String cdpDomain = this.domain;
        if (cdpDomain != null) {
            // Domain cookies get a leading dot again, the reverse of the stripping in fromCookie.
            if (!this.hostOnly && !cdpDomain.startsWith(".")) {
                cdpDomain = "." + cdpDomain;
            }
        }

        String cdpPath = this.path;
        // A trailing slash is trimmed, so a path of "/" is sent as an empty string.
        if (cdpPath != null && cdpPath.endsWith("/")) {
            cdpPath = cdpPath.substring(0, cdpPath.length() - 1);
        }

        CookieSameSite cdpSameSite;
        // A switch on a null String throws NullPointerException, so sameSite must be set here; any
        // value other than the exact "Lax", "Strict" or "None" maps to null.
        switch (sameSite) {
            case "Lax":
                cdpSameSite = CookieSameSite.LAX;
                break;
            case "Strict":
                cdpSameSite = CookieSameSite.STRICT;
                break;
            case "None":
                cdpSameSite = CookieSameSite.NONE;
                break;
            default:
                cdpSameSite = null;
        }

        return new CookieParam(name, value, cdpUrl, cdpDomain, cdpPath, secure, httpOnly, cdpSameSite, timeTs, null,
                null, null, null);
    }

    public final SfCookieInfo toStoredCookie(final String cookieHeader) {
        // Expiry is the number of seconds from creation to expiry, for example 3600 for
        // Max-Age=3600, or -1 for a session cookie; an expiry of MIN_TIME gives a very large
        // negative number.
        long expiry = persistent ? creationTime.until(expires, ChronoUnit.SECONDS) : -1L;
        return new SfCookieInfo(name, value, cookieHeader, domain, path, expiry, secure, httpOnly, sameSite);
    }

    public final boolean matches(URI requestUri) {
        // hostOf may throw IllegalArgumentException for a URI whose host cannot be worked out.
        String host = HttpCookie.hostOf(requestUri);

        // Host-only cookies need an exact host match; domain cookies use
        // CookieValidator.domainMatch.
        boolean domainMatches = hostOnly ? host.equals(domain) : CookieValidator.domainMatch(host, domain);

        if (domainMatches) {
            // An empty request path is treated as "/".
            String uriPath = requestUri.getPath().isEmpty() ? "/" : requestUri.getPath();

            boolean pathMatches = false;
            // With path "/docs", "/docs" and "/docs/a" match but "/docsx" does not; with path
            // "/docs/", any request path that starts with "/docs/" matches.
            if (path.equals(uriPath)) {
                pathMatches = true;
            } else if (uriPath.startsWith(path)) {
                if (path.endsWith("/")) {
                    pathMatches = true;
                } else if (path.length() < uriPath.length() && uriPath.charAt(path.length()) == '/') {
                    pathMatches = true;
                }
            }

            if (pathMatches) {
                boolean protocolMatches = true;
                String scheme = requestUri.getScheme();
                // Secure cookies need an https or javascripts scheme unless UrlUtils.isLocalhost
                // reports the URI as local.
                if (secure && !UrlUtils.isLocalhost(requestUri.toString())) {
                    // "javascripts" is accepted as well as "https"
                    protocolMatches = "https".equalsIgnoreCase(scheme) || "javascripts".equalsIgnoreCase(scheme);
                }
                // httpOnly also needs http or https, so a cookie that is both secure and httpOnly
                // never matches a javascripts URI.
                if (protocolMatches && httpOnly) {
                    protocolMatches = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
                }

                if (protocolMatches) {
                    return true;
                }
            }
        }
        return false;
    }


    public final String toNameValueString() {
        return name + "=" + value;
    }

    public final boolean isExpired() {
        // Session cookies never expire here; persistent ones expire once their expiry is earlier
        // than the current UTC time.
        if (persistent) {
            if (expires.isBefore(ZonedDateTime.now(ZoneOffset.UTC))) {
                return true;
            }
        }

        return false;
    }

    public final String getName() {
        return name;
    }

    public final String getDomain() {
        return domain;
    }

    public final String getPath() {
        return path;
    }

    public final void setLastAccessTime(ZonedDateTime lastAccessTime) {
        // The time is stored in UTC and truncated to seconds; because equals and hashCode include
        // lastAccessTime, this call changes both results.
        this.lastAccessTime = lastAccessTime.truncatedTo(ChronoUnit.SECONDS).withZoneSameInstant(ZoneOffset.UTC);
    }

    @Override
    public final String toString() {
        // The labels use an "m" prefix, and the output includes the cookie value.
        return new PrefixedToStringBuilder("SfHttpCookie", this)
                .append("mName", name)
                .append("mValue", value)
                .append("mExpires", expires)
                .append("mDomain", domain)
                .append("mPath", path)
                .append("mCreationTime", creationTime)
                .append("mLastAccessTime", lastAccessTime)
                .append("mPersistant", persistent)
                .append("mHostOnly", hostOnly)
                .append("mSecure", secure)
                .append("mHttpOnly", httpOnly)
                .append("mSameSite", sameSite)
                .append("mUnparsedAttributes", unparsedAttributes)
                .toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HttpCookie that = (HttpCookie) o;
        // Every field takes part except rawHeader, requestUri and url, so cookies parsed from
        // different headers can still be equal.
        return new EqualsBuilder()
                .append(persistent, that.persistent)
                .append(hostOnly, that.hostOnly)
                .append(secure, that.secure)
                .append(httpOnly, that.httpOnly)
                .append(name, that.name)
                .append(value, that.value)
                .append(expires, that.expires)
                .append(domain, that.domain)
                .append(path, that.path)
                .append(creationTime, that.creationTime)
                .append(lastAccessTime, that.lastAccessTime)
                .append(sameSite, that.sameSite)
                .append(unparsedAttributes, that.unparsedAttributes)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal cookies have equal hash codes.
        return new HashCodeBuilder(17, 37)
                .append(name)
                .append(value)
                .append(expires)
                .append(domain)
                .append(path)
                .append(creationTime)
                .append(lastAccessTime)
                .append(persistent)
                .append(hostOnly)
                .append(secure)
                .append(httpOnly)
                .append(sameSite)
                .append(unparsedAttributes)
                .toHashCode();
    }

    public final boolean isSerializable() {
        // Only cookies parsed from a header have both values, so only they can be written.
        return rawHeader != null && requestUri != null;
    }

    public final void serialize(ObjectOutputStream out) throws IOException {
        // The assert is checked only when assertions are enabled.
        assert isSerializable() : "Trying to serialise an unsafe SfCookie";
        // The layout is an int version, the header as modified UTF-8, then the URI and creation
        // time as objects, and deserialize reads them in this order; writeUTF fails when the
        // encoded header is longer than 65535 bytes.
        out.writeInt(SERIAL_VERSION);
        out.writeUTF(rawHeader);
        out.writeObject(requestUri);
        out.writeObject(creationTime);
    }

    public static HttpCookie deserialize(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The version number is read and then ignored.
        in.readInt(); // Parsing doesn't currently care about the cookie version
        String header = in.readUTF();
        URI requestUri = (URI) in.readObject();
        ZonedDateTime creationTime = (ZonedDateTime) in.readObject();

        // The cookie is rebuilt by parsing again, so lastAccessTime goes back to the creation
        // time.
        return parseAt(requestUri, header, creationTime);
    }

    /**
     * Parse attribute tokens from the given unparsed attribute string.
     * Example input: "; Max-Age=31536000; path=/; secure"
     */
    private static List<AttributeToken> parseAttributes(String unparsedAttributes) {
        // The input is either empty or starts with ';', as NameValuePair2 cuts it at the first
        // semicolon. For "; Max-Age=31536000; path=/; secure" the tokens are (Max-Age, 31536000),
        // (path, /) and (secure, ""), with names kept in their original case.
        logger.debug("Unparsed attributes: {}", unparsedAttributes);

        // The input strings begin with and are separated with ';'. Skip the first char and split it on ';'.
        String remaining = unparsedAttributes;
        var tokens = new ArrayList<AttributeToken>();

        while (!remaining.isEmpty()) {
            // Skip the leading ';'
            remaining = remaining.substring(1);

            // If there are multiple attribute tokens, find the index of the next one
            // (in the case of single token, this will be -1.)
            int nextSemiIdx = remaining.indexOf(';');

            // Get the next attribute token, or the entire thing if there are no more tokens.
            String currentAttribute = remaining.substring(0, nextSemiIdx != -1 ? nextSemiIdx : remaining.length());

            logger.debug("attribute string: {}", currentAttribute);


            // Skip past the current token to prepare for the next iteration
            remaining = remaining.substring(currentAttribute.length());

            // A segment without '=' gets an empty value, and an empty segment such as the one
            // between ";;" gives a token whose name is empty.
            int equalsIdx = currentAttribute.indexOf('=');

            String attributeName;
            String attributeValue;
            if (equalsIdx != -1) {
                attributeName = currentAttribute.substring(0, equalsIdx).strip();
                attributeValue = currentAttribute.substring(equalsIdx + 1).strip();
            } else {
                attributeName = currentAttribute.strip();
                attributeValue = "";
            }

            var currentAttributeToken = new AttributeToken(attributeName, attributeValue);
            logger.debug("found attribute token: {}", currentAttributeToken);
            tokens.add(currentAttributeToken);
        }

        // Reversing puts later attributes first, so for "; Path=/a; Path=/b" the first-match
        // search in applyAttribute applies "/b", the last occurrence.
        Collections.reverse(tokens);
        return tokens;
    }

    /**
     * Applies the known attributes found in the given tokens to the builder.
     *
     * @param requestUri The request URI.
     * @param builder    The cookie builder.
     * @param tokens     The attribute tokens.
     */
    private static void applyAttributes(URI requestUri, CookieBuilder builder, List<AttributeToken> tokens, ZonedDateTime creationTime) {
        // Max-Age is applied after Expires, so when a header has both, its builder.expires call
        // comes later.
        applyAttribute(new ExpiresAttribute(builder, creationTime), tokens);
        applyAttribute(new MaxAgeAttribute(builder, creationTime), tokens);
        // The request host from hostOf is what DomainAttribute checks the Domain value against.
        applyAttribute(new DomainAttribute(builder, hostOf(requestUri)), tokens);
        applyAttribute(new PathAttribute(builder), tokens);
        applyAttribute(new SecureAttribute(builder), tokens);
        applyAttribute(new HttpOnlyAttribute(builder), tokens);
        applyAttribute(new SameSiteAttribute(builder), tokens);

        // Left over are tokens with unknown names, further duplicates of a known name, and tokens
        // whose apply threw.
        if (!tokens.isEmpty()) {
            // Add any unparsed attributes to the cookie
            logger.debug("Unparsed attributes: {}", tokens);
            builder.unparsedAttributes(tokens);
        }
    }

    /**
     * Apply the corresponding cookie attribute if the tokens contain one of the correct name.
     */
    private static void applyAttribute(AbstractCookieAttribute attribute, List tokens) {
        // Tries each token whose name matches, ignoring case; the first to apply without throwing
        // is removed and the search stops. If the last Max-Age is "abc", its exception is logged
        // and an earlier Max-Age token is tried next.
        logger.debug("Parse attribute with {}", attribute.name());
        Iterator iterator = tokens.iterator();
        while (iterator.hasNext()) {
            AttributeToken token = (AttributeToken) iterator.next();
            if (attribute.name().equalsIgnoreCase(token.name())) {
                logger.debug("Found attribute with correct name");
                String value = token.value();
                try {
                    attribute.apply(value);
                    iterator.remove();
                    logger.debug("success");
                    return;
                } catch (Exception e) {
                    logger.warn("Failed to parse attribute {}: {}", token, e, e);
                }
            }
        }
    }

    static String hostOf(URI requestUri) {
        // For a URI with no host, the scheme is replaced with "http" and UrlNormalizer derives the
        // host from the result; a URI with no scheme is used as it is.
        String host = requestUri.getHost();
        if (host == null) {
            logger.debug("host is null");
            String scheme = requestUri.getScheme();
            String javascriptReplacedString = requestUri.toString();
            if (scheme != null) {
                javascriptReplacedString = "http" + javascriptReplacedString.substring(scheme.length());
            }
            try {
                host = UrlNormalizer.toDnsName(new SfUri(javascriptReplacedString)).getHost();
            } catch (Exception e) {
                // Failures from SfUri or UrlNormalizer are rethrown as IllegalArgumentException,
                // which reaches the callers of parse and matches.
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        return host;
    }

    @Override
    public final int compareTo(Object o) {
        // Longer paths sort first, so "/a/b" comes before "/a"; with equal path lengths, the
        // earlier creation time comes first.
        HttpCookie other = (HttpCookie) o;
        // Compare longest path
        int result = -Integer.compare(path.length(), other.path.length());

        // Compare creation time
        if (result == 0) {
            result = creationTime.compareTo(other.creationTime);
        }

        return result;
    }
}
