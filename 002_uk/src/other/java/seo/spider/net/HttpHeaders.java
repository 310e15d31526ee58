/*
 * Holds two fixed catalogues of request headers: the default name-value pairs, and the known
 * header names offered as choices, where only Accept-Language carries suggested values. Each call
 * builds fresh objects. Arrays.asList returns fixed-size lists, so callers can replace elements
 * but cannot add or remove them.
 */
package seo.spider.net;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class HttpHeaders {

    public static List<HttpHeader> defaultHeaders() {
        // The Accept value ranks HTML and XHTML at the implicit quality of 1, XML at 0.9 and any
        // other type at 0.8.
        return Arrays.asList(
                new HttpHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"),
                new HttpHeader("Accept-Encoding", "gzip"),
                new HttpHeader("Cache-Control", "no-cache"),
                new HttpHeader("Pragma", "no-cache")
        );
    }

    public static List<HeaderName> headerNames() {
        return Arrays.asList(
                new HeaderName("Accept"),
                new HeaderName("Accept-Charset"),
                new HeaderName("Accept-Encoding"),
                new HeaderName("Accept-Language", Stream
                        .of(Language.values())
                        .map(Language::toTag)
                        .collect(Collectors.toList())
                ),
                new HeaderName("Accept-Datetime"),
                new HeaderName("Access-Control-Request-Method"),
                new HeaderName("Access-Control-Request-Headers"),
                new HeaderName("Authorization"),
                new HeaderName("Cache-Control"),
                new HeaderName("Connection"),
                new HeaderName("Cookie"),
                new HeaderName("Content-Length"),
                new HeaderName("Content-MD5"),
                new HeaderName("Content-Type"),
                new HeaderName("Date"),
                new HeaderName("Expect"),
                new HeaderName("Forwarded"),
                new HeaderName("From"),
                new HeaderName("If-Match"),
                new HeaderName("If-Modified-Since"),
                new HeaderName("If-None-Match"),
                new HeaderName("If-Range"),
                new HeaderName("If-Unmodified-Since"),
                new HeaderName("Max-Forwards"),
                new HeaderName("Origin"),
                new HeaderName("Pragma"),
                new HeaderName("Proxy-Authorization"),
                new HeaderName("Range"),
                new HeaderName("Referer"),
                new HeaderName("TE"),
                new HeaderName("Upgrade"),
                new HeaderName("Via"),
                new HeaderName("Warning")
        );
    }
}
