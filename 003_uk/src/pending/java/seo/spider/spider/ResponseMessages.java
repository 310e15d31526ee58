package seo.spider.spider;

import uk.co.mivotor.seospider.messages.Messages;

/**
 * @see uk.co.mivotor.seospider.messages.Messages
 */
public final class ResponseMessages {

    public static final String MALFORMED_URL = Messages.get("response_messages.malformed_url");
    public static final String DNS_LOOKUP_FAILED = Messages.get("response_messages.dns_lookup_failed");
    public static final String BLOCKED_BY_ROBOTS = Messages.get("response_messages.blocked_by_robots");
    public static final String CONNECTION_TIMEOUT = Messages.get("response_messages.connection_timeout");
    public static final String CONNECTION_REFUSED = Messages.get("response_messages.connection_refused");
    public static final String INVALID_HTTP_RESPONSE = Messages.get("response_messages.invalid_http_response");

}
