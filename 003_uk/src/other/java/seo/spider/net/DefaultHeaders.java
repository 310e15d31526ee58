/*
 * Static source of request header data: one list of name-value headers to send by default, and one
 * catalogue of known request header names, where only Accept-Language offers suggested values.
 * Both lists are rebuilt on every call, so callers never share an instance.
 */
package seo.spider.net;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DefaultHeaders {

	/**
	 * Arrays.asList returns a fixed-size list, so set works but add or remove throw
	 * UnsupportedOperationException; callers that grow or shrink the defaults must copy the list
	 * first.
	 */
	public static List<HttpHeader> defaultHeaders() {

		return Arrays.asList(
			new HttpHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"),
			new HttpHeader("Accept-Encoding", "gzip"),
			new HttpHeader("Cache-Control", "no-cache"),
			new HttpHeader("Pragma", "no-cache"));
	}
	
	/**
	 * Every entry except Accept-Language uses the one-argument constructor and so has an empty
	 * value list. The Accept-Language list holds one localeTag per Language2 constant, in enum
	 * order, and HeaderDefinition copies it into its own list. Entries keep the order written
	 * here.
	 */
	public static List<HeaderDefinition> headerDefinitions() {
		
		return Arrays.asList(
			new HeaderDefinition("Accept"),
			new HeaderDefinition("Accept-Charset"),
			new HeaderDefinition("Accept-Encoding"),
			new HeaderDefinition("Accept-Language", Stream.of(Language2.values()).map(Language2::localeTag).collect(Collectors.toList())),
			new HeaderDefinition("Accept-Datetime"),
			new HeaderDefinition("Access-Control-Request-Method"),
			new HeaderDefinition("Access-Control-Request-Headers"),
			new HeaderDefinition("Authorization"),
			new HeaderDefinition("Cache-Control"),
			new HeaderDefinition("Connection"),
			new HeaderDefinition("Cookie"),
			new HeaderDefinition("Content-Length"),
			new HeaderDefinition("Content-MD5"),
			new HeaderDefinition("Content-Type"),
			new HeaderDefinition("Date"),
			new HeaderDefinition("Expect"),
			new HeaderDefinition("Forwarded"),
			new HeaderDefinition("From"),
			new HeaderDefinition("If-Match"),
			new HeaderDefinition("If-Modified-Since"),
			new HeaderDefinition("If-None-Match"),
			new HeaderDefinition("If-Range"),
			new HeaderDefinition("If-Unmodified-Since"),
			new HeaderDefinition("Max-Forwards"),
			new HeaderDefinition("Origin"),
			new HeaderDefinition("Pragma"),
			new HeaderDefinition("Proxy-Authorization"),
			new HeaderDefinition("Range"),
			new HeaderDefinition("Referer"),
			new HeaderDefinition("Signature"),
			new HeaderDefinition("Signature-Agent"),
			new HeaderDefinition("Signature-Input"),
			new HeaderDefinition("TE"),
			new HeaderDefinition("Upgrade"),
			new HeaderDefinition("Via"),
			new HeaderDefinition("Warning"));
	}
}
