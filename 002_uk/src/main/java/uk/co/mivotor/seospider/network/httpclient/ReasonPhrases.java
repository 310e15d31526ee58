/*
 * Looks up the standard text that goes with an HTTP status code, such as "Not Found" for 404, from
 * a fixed table built once when the class is initialised. The map is filled only by the static
 * block and is read only through getReasonPhrase, so callers get a plain string and never see the
 * map itself.
 */
package uk.co.mivotor.seospider.network.httpclient;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Maps HTTP status codes to their reason phrases.
 */
public final class ReasonPhrases
{
    /**
     * Keyed by the numeric status code and written only during class initialisation, so after that
     * every access is a read.
     */
    private static final Map<Integer, String> REASON_PHRASES;
    
    /**
     * Retrieves the reason phrase associated with code
     *
     * @param statusCode the status code
     * @return the associated reason phrase or empty String if the status code is not recognised
     */
    public static String getReasonPhrase(final int statusCode)
    {
        // A missing key makes get return null, which requireNonNullElse turns into an empty
        // string; for example 306 and 425 are not in the table and give "", as does any negative
        // or out-of-range int.
        return Objects.requireNonNullElse(REASON_PHRASES.get(statusCode),"");
    }

    /**
     * Runs once when the class is first used, before getReasonPhrase can be reached, so lookups
     * always see the full table.
     */
    static
    {
        REASON_PHRASES = new HashMap<>();
        // Ordered by status class, 1xx through 5xx; each put uses a distinct key, so no entry
        // overwrites another.
        REASON_PHRASES.put(100, "Continue");
        REASON_PHRASES.put(101, "Switching Protocols");
        REASON_PHRASES.put(102, "Processing");
        REASON_PHRASES.put(200, "OK");
        REASON_PHRASES.put(201, "Created");
        REASON_PHRASES.put(202, "Accepted");
        REASON_PHRASES.put(203, "Non-authoritative Information");
        REASON_PHRASES.put(204, "No Content");
        REASON_PHRASES.put(205, "Reset Content");
        REASON_PHRASES.put(206, "Partial Content");
        REASON_PHRASES.put(207, "Multi-Status");
        REASON_PHRASES.put(208, "Already Reported");
        REASON_PHRASES.put(226, "IM Used");
        REASON_PHRASES.put(300, "Multiple Choices");
        REASON_PHRASES.put(301, "Moved Permanently");
        REASON_PHRASES.put(302, "Found");
        REASON_PHRASES.put(303, "See Other");
        REASON_PHRASES.put(304, "Not Modified");
        REASON_PHRASES.put(305, "Use Proxy");
        REASON_PHRASES.put(307, "Temporary Redirect");
        REASON_PHRASES.put(308, "Permanent Redirect");
        REASON_PHRASES.put(400, "Bad Request");
        REASON_PHRASES.put(401, "Unauthorized");
        REASON_PHRASES.put(402, "Payment Required");
        REASON_PHRASES.put(403, "Forbidden");
        REASON_PHRASES.put(404, "Not Found");
        REASON_PHRASES.put(405, "Method Not Allowed");
        REASON_PHRASES.put(406, "Not Acceptable");
        REASON_PHRASES.put(407, "Proxy Authentication Required");
        REASON_PHRASES.put(408, "Request Timeout");
        REASON_PHRASES.put(409, "Conflict");
        REASON_PHRASES.put(410, "Gone");
        REASON_PHRASES.put(411, "Length Required");
        REASON_PHRASES.put(412, "Precondition Failed");
        REASON_PHRASES.put(413, "Payload Too Large");
        REASON_PHRASES.put(414, "Request-URI Too Long");
        REASON_PHRASES.put(415, "Unsupported Media Type");
        REASON_PHRASES.put(416, "Requested Range Not Satisfiable");
        REASON_PHRASES.put(417, "Expectation Failed");
        REASON_PHRASES.put(418, "I'm a teapot");
        REASON_PHRASES.put(421, "Misdirected Request");
        REASON_PHRASES.put(422, "Unprocessable Entity");
        REASON_PHRASES.put(423, "Locked");
        REASON_PHRASES.put(424, "Failed Dependency");
        REASON_PHRASES.put(426, "Upgrade Required");
        REASON_PHRASES.put(428, "Precondition Required");
        REASON_PHRASES.put(429, "Too Many Requests");
        REASON_PHRASES.put(431, "Request Header Fields Too Large");
        // The table also carries 444, 499 and 599, so those codes get the phrases given here
        // rather than an empty string.
        REASON_PHRASES.put(444, "Connection Closed Without Response");
        REASON_PHRASES.put(451, "Unavailable For Legal Reasons");
        REASON_PHRASES.put(499, "Client Closed Request");
        REASON_PHRASES.put(500, "Internal Server Error");
        REASON_PHRASES.put(501, "Not Implemented");
        REASON_PHRASES.put(502, "Bad Gateway");
        REASON_PHRASES.put(503, "Service Unavailable");
        REASON_PHRASES.put(504, "Gateway Timeout");
        REASON_PHRASES.put(505, "HTTP Version Not Supported");
        REASON_PHRASES.put(506, "Variant Also Negotiates");
        REASON_PHRASES.put(507, "Insufficient Storage");
        REASON_PHRASES.put(508, "Loop Detected");
        REASON_PHRASES.put(510, "Not Extended");
        REASON_PHRASES.put(511, "Network Authentication Required");
        // Last entry; adding a code means adding a put here, and reusing a key would replace its
        // phrase without any error.
        REASON_PHRASES.put(599,"Network Connect Timeout Error");        
    }
}
