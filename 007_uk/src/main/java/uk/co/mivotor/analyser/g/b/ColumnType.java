package uk.co.mivotor.analyser.g.b;

/**
 * Enumeration defining the column types that field type values map to.
 */
public enum ColumnType
{
    /** Query column for an unknown type */
    UNKNOWN,

    /** Query column for a content type */
    CONTENT_TYPE,

    /** Query column for a date in milliseconds */
    DATE_MILLIS,

    /** Query column for a host name */
    HOST_NAME,

    /** Query column for a port */
    PORT,

    /** Query column for a protocol */
    PROTOCOL,

    /** Query column for a query string */
    QUERY,

    /** Query column for a referer */
    REFERER,

    /** Query column for the remote host */
    REMOTE_HOST,

    /** Query column for a http request version */
    REQUEST_HTTP_VERSION,

    /** Query column for a http request method */
    REQUEST_METHOD,

    /** Query column for a request path */
    REQUEST_PATH,

    /** Query column for a number of bytes */
    RESPONSE_BYTES,

    /** Query column for a response code */
    RESPONSE_CODE,

    /** Query column for a response time */
    RESPONSE_TIME,

    /** Query column for a time in milliseconds */
    TIME_MILLIS,

    /** Query column for a timestamp of milliseconds */
    TIMESTAMP_MILLIS,

    /** Query column for a URI stem */
    URI_STEM,

    /** Query column for a URI */
    URI,

    /** Query column for a user agent */
    USER_AGENT,

    /** Query column for an x-forwarded-for header */
    X_FORWARDED_FOR;

}
