package uk.co.mivotor.utils.ap.cookie;

import java.net.URI;
import java.time.ZonedDateTime;
import java.util.List;

/**
 * Collects the parts of one cookie while its Set-Cookie attributes are applied, then makes the
 * {@link HttpCookie}. The defaults are those of RFC 6265 section 5.3: without Expires or Max-Age
 * the cookie is a session cookie, without Domain it is host-only for the request host, and
 * without Path it gets the default path of the request. A cookie that an attribute rejected
 * builds as null, so it is ignored.
 */
final class CookieBuilder {

    final String rawHeader;
    final URI requestUri;
    final String url;
    final String name;
    final String value;
    final ZonedDateTime creationTime;

    /**
     * Session cookies keep MAX_TIME; persistent stays false unless an Expires or Max-Age attribute
     * sets it.
     */
    ZonedDateTime expires = HttpCookie.MAX_TIME;
    String domain;
    String path;
    boolean secure;
    boolean httpOnly;
    /**
     * Empty, not null, when the header has no SameSite attribute.
     */
    String sameSite = "";
    boolean persistent;
    boolean hostOnly = true;
    List<AttributeToken> unparsedAttributes = List.of();

    /**
     * Cleared only by invalidate; no setter restores it.
     */
    private boolean valid = true;

    /**
     * rawHeader and requestUri are null for a cookie that comes from the browser; its domain and
     * path are then set by the caller.
     */
    CookieBuilder(String rawHeader, URI requestUri, String name, String value, ZonedDateTime creationTime) {
        this.rawHeader = rawHeader;
        this.requestUri = requestUri;
        this.name = name;
        this.value = value;
        this.creationTime = creationTime;
        // Only a cookie from a response gets defaults from the request; otherwise url, domain and
        // path stay null until set.
        if (requestUri != null) {
            this.url = requestUri.toString();
            // Together with hostOnly = true, this gives the host-only default for a cookie without
            // Domain.
            this.domain = HttpCookie.hostOf(requestUri);
            this.path = defaultPath(requestUri.getPath());
        } else {
            this.url = null;
        }
    }

    CookieBuilder expires(ZonedDateTime expires) {
        this.expires = expires;
        return this;
    }

    CookieBuilder persistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    CookieBuilder domain(String domain) {
        this.domain = domain;
        return this;
    }

    CookieBuilder hostOnly(boolean hostOnly) {
        this.hostOnly = hostOnly;
        return this;
    }

    CookieBuilder path(String path) {
        this.path = path;
        return this;
    }

    CookieBuilder secure(boolean secure) {
        this.secure = secure;
        return this;
    }

    CookieBuilder httpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
        return this;
    }

    CookieBuilder sameSite(String sameSite) {
        this.sameSite = sameSite;
        return this;
    }

    CookieBuilder unparsedAttributes(List<AttributeToken> unparsedAttributes) {
        this.unparsedAttributes = unparsedAttributes;
        return this;
    }

    /**
     * Marks the cookie as one the user agent must ignore entirely.
     */
    void invalidate() {
        this.valid = false;
    }

    HttpCookie build() {
        // Once invalidated, build always returns null, whatever was set afterwards.
        return valid ? new HttpCookie(this) : null;
    }

    /**
     * RFC 6265 section 5.1.4: the request path up to, but not including, its right-most '/', or
     * "/" when the path is empty, relative or has only one '/'. For example "/a/b/c" gives "/a/b".
     */
    private static String defaultPath(String uriPath) {
        if (uriPath == null || !uriPath.startsWith("/")) {
            return "/";
        }
        int last = uriPath.lastIndexOf('/');
        // "/a" gives "/" because its only slash is at index 0, and "/a/" gives "/a".
        return last == 0 ? "/" : uriPath.substring(0, last);
    }
}
