/*
 * Holds fixed texts for crawl outcomes: malformed URL, failed DNS lookup, robots blocking,
 * connection timeout, refused connection and invalid HTTP response.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * @see uk.co.mivotor.seospider.messages.Messages
 */
public final class ResponseMessages {

    /**
     * These are static final, so every Messages.translate lookup runs once, when the class is
     * initialized. Texts the lookup would return later never replace these values.
     */
    public static final String MALFORMED_URL = Messages.translate("response_messages.malformed_url");
    public static final String DNS_LOOKUP_FAILED = Messages.translate("response_messages.dns_lookup_failed");
    public static final String BLOCKED_BY_ROBOTS = Messages.translate("response_messages.blocked_by_robots");
    public static final String CONNECTION_TIMEOUT = Messages.translate("response_messages.connection_timeout");
    public static final String CONNECTION_REFUSED = Messages.translate("response_messages.connection_refused");
    public static final String INVALID_HTTP_RESPONSE = Messages.translate("response_messages.invalid_http_response");

}
