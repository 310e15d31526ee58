/*
 * Supplies two fixed lists of HTTP request headers: default headers sent with their values, and a
 * catalog of known request header names. Both methods build a new list on each call, and the
 * Arrays.asList results are fixed-size, so callers may replace elements but cannot add or remove
 * them.
 */
package seo.spider.net;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public final class HeaderCatalog {
	/**
	 * Only gzip is offered in Accept-Encoding, although ResponseDecoder can also undo br and
	 * deflate when a server sends them anyway.
	 */
	public static List<HttpHeader> defaultRequestHeaders() {
		return Arrays.asList(
				new HttpHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"),
				new HttpHeader("Accept-Encoding", "gzip"),
				new HttpHeader("Cache-Control", "no-cache"),
				new HttpHeader("Pragma", "no-cache"));
	}

	/**
	 * Each entry is a header name, and only Accept-Language carries suggested values: one locale
	 * tag per Language2 constant in declaration order, built by toLocaleTag, in a list that
	 * Stream.toList makes unmodifiable.
	 */
	public static List<NamedValues> knownHeaderNames() {
		return Arrays.asList(
				new NamedValues("Accept"),
				new NamedValues("Accept-Charset"),
				new NamedValues("Accept-Encoding"),
				new NamedValues("Accept-Language", Stream.of(Language2.values()).map(Language2::toLocaleTag).toList()),
				new NamedValues("Accept-Datetime"),
				new NamedValues("Access-Control-Request-Method"),
				new NamedValues("Access-Control-Request-Headers"),
				new NamedValues("Authorization"),
				new NamedValues("Cache-Control"),
				new NamedValues("Connection"),
				new NamedValues("Cookie"),
				new NamedValues("Content-Length"),
				new NamedValues("Content-MD5"),
				new NamedValues("Content-Type"),
				new NamedValues("Date"),
				new NamedValues("Expect"),
				new NamedValues("Forwarded"),
				new NamedValues("From"),
				new NamedValues("If-Match"),
				new NamedValues("If-Modified-Since"),
				new NamedValues("If-None-Match"),
				new NamedValues("If-Range"),
				new NamedValues("If-Unmodified-Since"),
				new NamedValues("Max-Forwards"),
				new NamedValues("Origin"),
				new NamedValues("Pragma"),
				new NamedValues("Proxy-Authorization"),
				new NamedValues("Range"),
				new NamedValues("Referer"),
				new NamedValues("Signature"),
				new NamedValues("Signature-Agent"),
				new NamedValues("Signature-Input"),
				new NamedValues("TE"),
				new NamedValues("Upgrade"),
				new NamedValues("Via"),
				new NamedValues("Warning"));
	}
}
