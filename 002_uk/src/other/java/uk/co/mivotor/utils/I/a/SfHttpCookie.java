/*
 * Represents one cookie, built either from a header string plus the URI it came from or from a
 * protocol Cookie, through the builder type id1088717679, whose values the constructor copies.
 * parse splits the header into name, value and an attribute string, tokenises the attributes, and
 * lets a fixed sequence of attribute handlers take matching tokens from the builder's input before
 * building; tokens nobody takes are kept as unparsed attributes. matches checks a request URI
 * against domain, path and scheme rules, while toCookieParam and toSeoSpiderCookie convert the
 * cookie outward. Serialisation stores only the source header, URI and creation time and rebuilds
 * the cookie by parsing again, so only cookies that have a source can be written.
 */
package uk.co.mivotor.utils.I.a;

import com.google.common.base.CharMatcher;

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
import java.util.Locale;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.cdt.protocol.types.network.Cookie;
import uk.co.mivotor.cdt.protocol.types.network.CookieParam;
import uk.co.mivotor.cdt.protocol.types.network.CookieSameSite;

public class SfHttpCookie implements Comparable {
    public static final ZonedDateTime MAX_DATE_TIME;
    public static final ZonedDateTime MIN_DATE_TIME;
    static final Logger LOG;
    private static final int VERSION = 1;
    private static final int MAX_SIZE = 4096;
    static final CharMatcher CONTROL_CHARS;
    private final String sourceHeader;
    private final URI sourceUri;
    private final String url;
    private final String name;
    private final String value;
    private final ZonedDateTime expires;
    private final String domain;
    private final String path;
    private ZonedDateTime creationTime;
    /**
     * Starts equal to creationTime and is replaced only by setLastAccessTime; it takes part in
     * equals and hashCode, so updating it changes how the cookie compares for equality.
     */
    private ZonedDateTime lastAccessTime;
    private final boolean persistent;
    private final boolean hostOnly;
    private final boolean secure;
    private final boolean httpOnly;
    private final String sameSite;
    /**
     * Holds tokens that no attribute handler consumed, in reverse header order; applyAttributes
     * passes them to the builder only when some remain.
     */
    private final List<id284993349> unparsedAttributes;
    private static boolean assertionsDisabled;

    /**
     * Copies each builder value, then sets lastAccessTime to the creation time so a new cookie
     * starts as just accessed.
     */
    SfHttpCookie(final id1088717679 builder) {
        super();
        this.sourceHeader = builder.id1986286646;
        this.sourceUri = builder.id142006137;
        this.url = builder.id2017611188;
        this.name = builder.id185793919;
        this.value = builder.id406866189;
        this.expires = builder.id234677204;
        this.domain = builder.id1434253325;
        this.path = builder.id247932021;
        this.secure = builder.id499292051;
        this.httpOnly = builder.id1491090013;
        this.sameSite = builder.id1702790497;
        this.creationTime = builder.id;
        this.lastAccessTime = this.creationTime;
        this.persistent = builder.id896187477;
        this.hostOnly = builder.id945878610;
        this.unparsedAttributes = builder.id284993349;
    }

    /**
     * Uses the current UTC time as the creation time; returns null when the header yields no name
     * and value.
     */
    public static SfHttpCookie parse(final URI uri, final String header) {
        return parse(uri, header, ZonedDateTime.now(ZoneOffset.UTC));
    }

    /**
     * Taking now as a parameter lets readFrom rebuild a cookie with its stored creation time, so
     * the attribute handlers that receive now resolve against the same moment as the first parse.
     */
    private static SfHttpCookie parse(final URI uri, final String header, final ZonedDateTime now) {
        SfHttpCookie cookie = null;
        final id762949364 nameAndValue = id762949364.id1986286646(header);
        SfHttpCookie.LOG.debug("parse() nameAndValue: {}", nameAndValue);
        if (nameAndValue != null) {
            final id1088717679 cookieBuilder = new id1088717679(header, uri, nameAndValue.id1986286646(), nameAndValue.id142006137(), now);
            final List<id284993349> unparsedAttributes = parseAttributes(nameAndValue.id185793919());
            SfHttpCookie.LOG.debug("Attribute tokens: {}", unparsedAttributes);
            // Mutates the builder and removes every consumed token from unparsedAttributes, so the
            // list afterwards holds only leftovers.
            applyAttributes(uri, cookieBuilder, unparsedAttributes, now);
            cookie = cookieBuilder.id142006137();
        }
        SfHttpCookie.LOG.debug("Parsed cookie {} from {} for {}", cookie, header, uri);
        return cookie;
    }

    public static SfHttpCookie fromCookie(final Cookie cdpCookie) {
        final String name = cdpCookie.getName();
        final String value = cdpCookie.getValue();
        // No source header or URI is given, so hasSource is false for cookies built here; the
        // creation time is cut to whole seconds, and getSecure must be non-null because it is
        // unboxed.
        final id1088717679 cookieBuilder = new id1088717679(null, null, name, value, ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS)).id142006137(cdpCookie.getPath()).id406866189(cdpCookie.getHttpOnly()).id185793919(cdpCookie.getSecure().booleanValue());
        final String domain;
        // A leading dot marks a domain cookie; otherwise the cookie is host-only
        if ((domain = cdpCookie.getDomain()).startsWith(".")) {
            // For example ".example.com" is stored as "example.com" with a false flag, and
            // toCookieParam adds the dot back for non-host-only cookies.
            cookieBuilder.id1986286646(domain.substring(1)).id142006137(false);
        }
        else {
            cookieBuilder.id1986286646(domain).id142006137(true);
        }
        // Only an explicit FALSE session sets an expiry, so a null session leaves a session
        // cookie; the double from getExpires is cut to whole epoch seconds by longValue.
        if (Boolean.FALSE.equals(cdpCookie.getSession())) {
            cookieBuilder.id1986286646(ZonedDateTime.ofInstant(Instant.ofEpochSecond(cdpCookie.getExpires().longValue()), ZoneOffset.UTC)).id1986286646(true);
        }
        if (cdpCookie.getSameSite() != null) {
            final String sameSiteName = cdpCookie.getSameSite().name();
            // Turns the enum name into capitalised form, e.g. LAX becomes "Lax", which is one of
            // the strings toCookieParam maps back.
            cookieBuilder.id185793919(sameSiteName.charAt(0) + sameSiteName.substring(1).toLowerCase(Locale.ROOT));
        }
        return cookieBuilder.id142006137();
    }

    /**
     * Builds a protocol CookieParam from this cookie, trimming trailing slashes from URL and path
     * and restoring the dot prefix on domain cookies.
     */
    public CookieParam toCookieParam() {
        final CookieParam result = new CookieParam();
        result.setName(name);
        result.setValue(value);
        String url = this.url;
        if (url != null) {
            // Map "javascript"/"javascripts" schemes onto "http"/"https"
            if (url.startsWith("javascript")) {
                url = "http" + url.substring(10);
            }
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        result.setUrl(url);
        result.setSecure(secure);
        result.setHttpOnly(httpOnly);
        String proposedPath = this.path;
        // Trailing slash removal turns "/docs/" into "/docs" and the root path "/" into an empty
        // string.
        if (proposedPath != null) {
            if (proposedPath.endsWith("/")) {
                proposedPath = proposedPath.substring(0, proposedPath.length() - 1);
            }
        }
        result.setPath(proposedPath);
        String cookieDomain = domain;
        // Host-only cookies keep the bare host; domain cookies get a dot prefix unless they
        // already have one, e.g. "example.com" becomes ".example.com".
        if (cookieDomain != null && !hostOnly && !cookieDomain.startsWith(".")) {
            cookieDomain = "." + cookieDomain;
        }
        result.setDomain(cookieDomain);
        final String sameSiteName = this.sameSite;
        CookieSameSite sameSite = null;
        // Null is mapped to an empty string so the switch does not throw; any value other than the
        // three names leaves sameSite null.
        switch (sameSiteName == null ? "" : sameSiteName) {
            case "Lax": {
                sameSite = CookieSameSite.LAX;
                break;
            }
            case "Strict": {
                sameSite = CookieSameSite.STRICT;
                break;
            }
            case "None": {
                sameSite = CookieSameSite.NONE;
                break;
            }
        }
        result.setSameSite(sameSite);
        // Session cookies are sent with no expiry; a persistent cookie needs a non-null expires
        // here.
        if (persistent) {
            result.setExpires((double)expires.toEpochSecond());
        }
        return result;
    }

    /**
     * The age is the whole seconds from creation to expiry, e.g. created 12:00:00 and expiring
     * 13:00:00 gives 3600, while session cookies get -1.
     */
    public final uk.co.mivotor.seospider.data.b.id142006137 toSeoSpiderCookie(final String urlSource) {
        return new uk.co.mivotor.seospider.data.b.id142006137(name, value, urlSource, domain, path, persistent ? creationTime.until(expires, ChronoUnit.SECONDS) : -1L, secure, httpOnly, sameSite);
    }

    public final boolean matches(final URI uri) {
        final String resolveHost = resolveHost(uri);
        boolean host;
        // Host-only cookies need the resolved host to equal the domain exactly; domain cookies are
        // checked by id185793919.id1986286646.
        if (hostOnly) {
            host = resolveHost.equals(domain);
        }
        else {
            host = id185793919.id1986286646(resolveHost, domain);
        }
        if (host) {
            // An empty request path counts as "/"; so cookie path "/docs" matches "/docs" and
            // "/docs/a" but not "/docsx", while "/docs/" matches "/docs/a".
            final String requestPath = uri.getPath().isEmpty() ? "/" : uri.getPath();
            // The cookie path must equal the request path or be a prefix of it ending at a '/' boundary
            boolean pathMatches = path.equals(requestPath);
            if (!pathMatches && requestPath.startsWith(path)) {
                if (path.endsWith("/")) {
                    pathMatches = true;
                }
                else if (path.length() < requestPath.length() && requestPath.charAt(path.length()) == '/') {
                    pathMatches = true;
                }
            }
            if (pathMatches) {
                boolean schemeMatches = true;
                final String scheme = uri.getScheme();
                // A secure cookie needs an https or javascripts scheme, unless
                // uk.co.mivotor.utils.X.id142006137.id1434253325 accepts the full URI string.
                if (secure && !uk.co.mivotor.utils.X.id142006137.id1434253325(uri.toString())) {
                    schemeMatches = "https".equalsIgnoreCase(scheme) || "javascripts".equalsIgnoreCase(scheme);
                }
                // httpOnly cookies are further limited to http and https, so a javascripts URI
                // fails even when the secure check passed.
                if (schemeMatches && httpOnly) {
                    schemeMatches = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
                }
                if (schemeMatches) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins name and value with no quoting or encoding, e.g. "sid=abc".
     */
    public String nameValuePair() {
        return name + "=" + value;
    }

    /**
     * Session cookies never count as expired; persistent ones are compared with the current UTC
     * time at each call.
     */
    public final boolean isExpired() {
        return persistent && expires.isBefore(ZonedDateTime.now(ZoneOffset.UTC));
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

    /**
     * The given time must be non-null; it is stored cut to whole seconds and converted to UTC.
     */
    public final void setLastAccessTime(final ZonedDateTime lastAccessTime) {
        this.lastAccessTime = lastAccessTime.truncatedTo(ChronoUnit.SECONDS).withZoneSameInstant(ZoneOffset.UTC);
    }

    @Override
    public String toString() {
        // Source header, source URI and url are left out of the text.
        return new uk.co.mivotor.utils.R.id406866189("SfHttpCookie", this).id1986286646("mName", name).id1986286646("mValue", value).id1986286646("mExpires", expires).id1986286646("mDomain", domain).id1986286646("mPath", path).id1986286646("mCreationTime", creationTime).id1986286646("mLastAccessTime", lastAccessTime).id1986286646("mPersistant", persistent).id1986286646("mHostOnly", hostOnly).id1986286646("mSecure", secure).id1986286646("mHttpOnly", httpOnly).id1986286646("mSameSite", sameSite).id1986286646("mUnparsedAttributes", unparsedAttributes).toString();
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }
        final SfHttpCookie that = (SfHttpCookie)other;
        // Compares the same thirteen fields that hashCode uses, leaving out sourceHeader,
        // sourceUri and url, so cookies parsed from different headers can still be equal.
        return new EqualsBuilder().append(this.persistent, that.persistent).append(this.hostOnly, that.hostOnly).append(this.secure, that.secure).append(this.httpOnly, that.httpOnly).append(this.name, that.name).append(this.value, that.value).append(this.expires, that.expires).append(this.domain, that.domain).append(this.path, that.path).append(this.creationTime, that.creationTime).append(this.lastAccessTime, that.lastAccessTime).append(this.sameSite, that.sameSite).append(this.unparsedAttributes, that.unparsedAttributes).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(name).append(value).append(expires).append(domain).append(path).append(creationTime).append(lastAccessTime).append(persistent).append(hostOnly).append(secure).append(httpOnly).append(sameSite).append(unparsedAttributes).toHashCode();
    }

    /**
     * True only for cookies built by parse, because fromCookie passes null for both header and
     * URI.
     */
    public boolean hasSource() {
        return sourceHeader != null && sourceUri != null;
    }

    // Only the source header, URI and creation time are written; the cookie is re-parsed on read
    public void writeTo(final ObjectOutputStream oos) throws IOException {
        // With assertions enabled, writing a cookie without a source throws AssertionError; with
        // assertions off the check is skipped.
        if (!(SfHttpCookie.assertionsDisabled || this.hasSource())) {
            throw new AssertionError("Trying to serialise an unsafe SfCookie");
        }
        // Writes the value of VERSION as a leading int, which readFrom reads and discards.
        oos.writeInt(1);
        oos.writeUTF(sourceHeader);
        oos.writeObject(sourceUri);
        oos.writeObject(creationTime);
    }

    public static SfHttpCookie readFrom(final ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Reads the four items in the order writeTo wrote them; the result is null if the stored
        // header no longer yields a name and value.
        ois.readInt();
        final String sourceHeader = ois.readUTF();
        final URI sourceUri = (URI)ois.readObject();
        final ZonedDateTime creationTime = (ZonedDateTime)ois.readObject();
        return parse(sourceUri, sourceHeader, creationTime);
    }

    /**
     * Expects an empty string or one starting with ';', since the first character of each
     * remaining part is dropped; "; Path=/; Secure" gives tokens (Path, "/") then (Secure, ""),
     * stored reversed as [Secure, Path].
     */
    private static List<id284993349> parseAttributes(final String attributeString) {
        String s = attributeString;
        SfHttpCookie.LOG.debug("Unparsed attributes: {}", s);
        final List<id284993349> attributes = new ArrayList<id284993349>();
        while (!s.isEmpty()) {
            // Skip the leading ';' and take everything up to the next one
            final String part = s.substring(1);
            final int endIndex = part.indexOf(59);
            final String attribute = part.substring(0, endIndex != -1 ? endIndex : part.length());
            SfHttpCookie.LOG.debug("attribute string: {}", attribute);
            s = part.substring(attribute.length());
            final int i;
            final String attributeName;
            final String attributeValue;
            // Splits at the first '=', so "a=b=c" gives name "a" and value "b=c"; an attribute
            // with no '=' gets an empty value, and both sides are stripped of whitespace.
            if ((i = attribute.indexOf(61)) != -1) {
                attributeName = attribute.substring(0, i).strip();
                attributeValue = attribute.substring(i + 1).strip();
            }
            else {
                attributeName = attribute.strip();
                attributeValue = "";
            }
            final id284993349 token = new id284993349(attributeName, attributeValue);
            SfHttpCookie.LOG.debug("found attribute token: {}", token);
            attributes.add(token);
        }
        // Reversed so that the last occurrence of an attribute is found first
        Collections.reverse(attributes);
        return attributes;
    }

    /**
     * Each handler consumes at most one token, in this fixed order; the third handler receives the
     * host resolved from the request URI.
     */
    private static void applyAttributes(final URI uri, final id1088717679 builder, final List<id284993349> tokens, final ZonedDateTime now) {
        applyAttribute(new id(builder, now), tokens);
        applyAttribute(new id1702790497(builder, now), tokens);
        applyAttribute(new id406866189(builder, resolveHost(uri)), tokens);
        applyAttribute(new id896187477(builder), tokens);
        applyAttribute(new id2017611188(builder), tokens);
        applyAttribute(new id1491090013(builder), tokens);
        applyAttribute(new id945878610(builder), tokens);
        if (!tokens.isEmpty()) {
            SfHttpCookie.LOG.debug("Unparsed attributes: {}", tokens);
            builder.id1986286646(tokens);
        }
    }

    // Applies the first token matching the attribute's name and removes it from the list
    private static void applyAttribute(final id1986286646 attribute, final List tokens) {
        SfHttpCookie.LOG.debug("Parse attribute with {}", attribute.id1986286646());
        final Iterator iterator = tokens.iterator();
        while (iterator.hasNext()) {
            final id284993349 token = (id284993349)iterator.next();
            if (attribute.id1986286646().equalsIgnoreCase(token.id1986286646())) {
                SfHttpCookie.LOG.debug("Found attribute with correct name");
                final String tokenValue = token.id142006137();
                try {
                    attribute.id1986286646(tokenValue);
                    iterator.remove();
                    SfHttpCookie.LOG.debug("success");
                    return;
                }
                catch (Exception e) {
                    SfHttpCookie.LOG.warn("Failed to parse attribute {}: {}", token, e, e);
                }
            }
        }
    }

    private static String resolveHost(final URI uri) {
        String host = uri.getHost();
        if (host == null) {
            SfHttpCookie.LOG.debug("host is null");
            final String scheme = uri.getScheme();
            String host2 = uri.toString();
            // Swap the scheme for http so the host can be extracted
            if (scheme != null) {
                host2 = "http" + host2.substring(scheme.length());
            }
            try {
                host = uk.co.mivotor.seospider.Q.id142006137.id142006137(new uk.co.mivotor.utils.W.id185793919(host2)).id284993349();
            }
            catch (URISyntaxException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        return host;
    }

    // Longer paths first, then older cookies first
    @Override
    public int compareTo(final Object o) {
        // The negated comparison puts longer paths first, e.g. "/a/b" (length 4) before "/a"
        // (length 2); equal lengths fall back to the earlier creationTime, and a non-SfHttpCookie
        // argument causes ClassCastException.
        final SfHttpCookie other = (SfHttpCookie)o;
        int i;
        if ((i = -Integer.compare(this.path.length(), other.path.length())) == 0) {
            i = this.creationTime.compareTo(other.creationTime);
        }
        return i;
    }

    static {
        // True when assertions are off for this class, which lets writeTo skip its source check.
        assertionsDisabled = !SfHttpCookie.class.desiredAssertionStatus();
        // Both bounds are UTC times cut to whole seconds, built from the extremes of
        // LocalDateTime.
        MAX_DATE_TIME = ZonedDateTime.of(LocalDateTime.MAX, ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        MIN_DATE_TIME = ZonedDateTime.of(LocalDateTime.MIN, ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        LOG = LogManager.getLogger(SfHttpCookie.class);
        // Control characters except horizontal tab
        CONTROL_CHARS = CharMatcher.inRange('\0', '\b').or(CharMatcher.inRange('\n', '\u001f')).or(CharMatcher.anyOf("\u007f"));
    }
}
