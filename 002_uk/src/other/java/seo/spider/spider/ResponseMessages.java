/*
 * Message texts for crawl responses, each fetched once by key through the same lookup when the
 * class initialises.
 */
package seo.spider.spider;

public final class ResponseMessages {

	/**
	 * Computed at run time, these fields are not compile-time constants, so callers always read
	 * the looked-up text rather than an inlined copy.
	 */
	public static final String MALFORMED_URL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("response_messages.malformed_url");

	public static final String DNS_LOOKUP_FAILED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("response_messages.dns_lookup_failed");

	public static final String BLOCKED_BY_ROBOTS = uk.co.mivotor.seospider.w.id1986286646.id1986286646("response_messages.blocked_by_robots");

	public static final String CONNECTION_TIMEOUT = uk.co.mivotor.seospider.w.id1986286646.id1986286646("response_messages.connection_timeout");

	public static final String CONNECTION_REFUSED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("response_messages.connection_refused");

	public static final String INVALID_HTTP_RESPONSE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("response_messages.invalid_http_response");
}
