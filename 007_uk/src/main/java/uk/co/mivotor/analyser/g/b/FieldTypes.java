/*
 * Creates one shared instance of every field type as static fields when the class initialises, and
 * exposes them as a single unmodifiable list through all(). The describe method turns any such
 * list into one line of text that pairs each entry's index with a column name. Public fields can
 * be used directly by callers, while the private ones are reachable only through all(). Each call
 * to all() builds a new List.of over the same instances, so comparing an entry from the list with
 * one of the public constants by identity gives true.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.List;

import uk.co.mivotor.a.ColumnNames;

/**
 * Index of all supported field types.
 */
public final class FieldTypes  {
    
    /**
     * First entry in all(). Because it is public and final, callers can compare a chosen type with
     * it directly.
     */
    public static final FieldType UNKNOWN_FIELD_TYPE = new UnknownFieldType();

    public static final FieldType APACHE_TIMESTAMP_FIELD_TYPE = new ApacheTimeStampFieldType();

    public static final FieldType CONTENT_TYPE_FIELD_TYPE = new ContentTypeFieldType();

    /**
     * Private and not final, like the other private entries here. It is reachable from outside
     * only through all(), and whatever this field holds when all() runs is what the list contains.
     */
    private static FieldType DATE_TIME_1_FIELD_TYPE = new DateTime1FieldType();;

    private static FieldType DATE_TIME_2_FIELD_TYPE = new DateTime2FieldType();
    
    private static FieldType DATE_TIME_3_FIELD_TYPE = new DateTime3FieldType();
    
    private static FieldType DATE_TIME_4_FIELD_TYPE = new DateTime4FieldType();

    private static FieldType DATE_TIME_6_FIELD_TYPE = new DateTime6FieldType();

    private static FieldType DATE_TIME_7_FIELD_TYPE = new DateTime7FieldType();
    
    private static FieldType DATE_1_FIELD_TYPE = new Date1FieldType();

    private static FieldType DATE_2_FIELD_TYPE = new Date2FieldType();

    private static FieldType DATE_3_FIELD_TYPE = new Date3FieldType();

    private static FieldType DATE_4_FIELD_TYPE = new Date4FieldType();
    
    private static FieldType GENERIC_TIMESTAMP_1_FIELD_TYPE = new GenericTimeStamp1FieldType();
    
    private static FieldType GENERIC_TIMESTAMP_2_FIELD_TYPE = new GenericTimeStamp2FieldType();

    private static FieldType GENERIC_TIMESTAMP_3_FIELD_TYPE = new GenericTimeStamp3FieldType();

    /**
     * Resolves generic timestamps such as {@code Aug 11, 2022 @ 17:13:12.000}.
     */
    private static FieldType GENERIC_TIMESTAMP_4_FIELD_TYPE = new GenericTimeStamp4FieldType();

    /**
     * Listed in all() between GENERIC_TIMESTAMP_4 and GENERIC_TIMESTAMP_6 rather than next to the
     * other DATE_TIME entries, so its index follows the generic timestamps.
     */
    private static FieldType DATE_TIME_5_FIELD_TYPE = new DateTime5FieldType();

    private static FieldType GENERIC_TIMESTAMP_6_FIELD_TYPE = new GenericTimeStamp6FieldType();

    /**
     * Placed in all() after HAPROXY_RESPONSE_TIME_MILLISECS, the reverse of the declaration order
     * here. The order in all() decides each entry's index, not the order of the fields.
     */
    public static final FieldType HAPROXY_TIMESTAMP_FIELD_TYPE = new HaProxyTimeStampFieldType();

    /**
     * Resolves HAProxy timer values such as {@code 10/0/30/69/109}.
     */
    public static final FieldType HAPROXY_RESPONSE_TIME_MILLISECS_FIELD_TYPE = new HaProxyResponseTimeMillisecsFieldType();

    /**
     * Resolves TimeStamps
     */
    private static FieldType WP_ENGINE_TIMESTAMP_FIELD_TYPE = new WPEngineTimeStampFieldType();
    
    /**
     * Resolves host names.
     */
    public static final FieldType HOST_NAME_FIELD_TYPE = new HostNameFieldType();

    /**
     * Resolves ISO 8601 time stamps.
     */
    public static final FieldType ISO8601_TIMESTAMP_FIELD_TYPE = new Iso8601TimeStampFieldType();

    public static final FieldType PORT_FIELD_TYPE = new PortFieldType();

    private static FieldType PROTOCOL_1_FIELD_TYPE = new Protocol1FieldType();
    
    private static FieldType PROTOCOL_2_FIELD_TYPE = new Protocol2FieldType();
    
    /**
     * Resolves referers.
     */
    public static final FieldType REFERER_FIELD_TYPE = new RefererFieldType();

    /**
     * In all() this comes after REMOTE_HOST_AND_PORT, again the reverse of the declaration order.
     */
    public static final FieldType REMOTE_HOST_FIELD_TYPE = new RemoteHostFieldType();
    
    public static final FieldType REMOTE_HOST_AND_PORT_FIELD_TYPE = new RemoteHostAndPortFieldType();
    
    public static final FieldType REQUEST_HTTP_VERSION_FIELD_TYPE = new RequestHttpVersionFieldType();
    
    public static final FieldType REQUEST_METHOD_FIELD_TYPE = new RequestMethodFieldType();
    
    public static final FieldType REQUEST_PATH_FIELD_TYPE = new RequestPathFieldType();

    public static final FieldType RESPONSE_BYTES_FIELD_TYPE = new ResponseBytesFieldType();
    
    public static final FieldType RESPONSE_CODE_FIELD_TYPE = new ResponseCodeFieldType();

    /**
     * Resolves response times in microseconds.
     */
    public static final FieldType RESPONSE_TIME_MICROSECS_FIELD_TYPE = new ResponseTimeMicroSecsFieldType();

    /**
     * Resolves response times in milliseconds.
     */
    public static final FieldType RESPONSE_TIME_MILLISECS_FIELD_TYPE = new ResponseTimeMilliSecsField();

    public static final FieldType RESPONSE_TIME_SECS_FIELD_TYPE = new ResponseTimeSecsField();
    
    private static FieldType SQUID_RESPONSE_CODE_FIELD_TYPE = new SquidResponseCodeFieldType();

    /**
     * Resolves times such as {@code 07:02}.
     */
    private static FieldType TIME_FIELD_TYPE = new TimeFieldType();
    
    /**
     * Starts the group of epoch timestamp types that all() lists together in this order. The
     * seconds type with a dot and fraction is a separate entry with its own parsing.
     */
    private static FieldType UNIX_EPOCH_MILLIS_TIMESTAMP_FIELD_TYPE = new UnixEpochMillisTimeStampFieldType();
    
    private static FieldType UNIX_EPOCH_NANOS_TIMESTAMP_FIELD_TYPE = new UnixEpochNanosTimeStampFieldType();
    
    private static FieldType UNIX_EPOCH_SECONDS_TIMESTAMP_FIELD_TYPE = new UnixEpochSecondsTimeStampFieldType();
    
    private static FieldType UNIX_EPOCH_SECONDS_WITH_DOT_MS_TIMESTAMP_FIELD_TYPE = new UnixEpochSecondsWithDotMsTimeStampFieldType();
    
    private static FieldType UNIX_EPOCH_SECONDS_WITH_DOT_MICROSECS_TIMESTAMP_FIELD_TYPE = new UnixEpochSecondsWithDotMicroSecsTimeStampFieldType();
    
    private static FieldType URI_FIELD_TYPE = new UriFieldType();
    
    public static final FieldType USER_AGENT_FIELD_TYPE = new UserAgentFieldType();
    
    private static FieldType HOST_FIELD_TYPE = new HostFieldType();

    private static FieldType QUERY_FIELD_TYPE = new QueryFieldType();
    
    private static FieldType SERVER_VARIABLE_HTTPS_FIELD_TYPE = new ServerVariableHttpsFieldType();
    
    private static FieldType URI_STEM_FIELD_TYPE = new UriStemFieldType(); 
    
    private static FieldType W3C_PORT_FIELD_TYPE = new W3CPortFieldType();

    private static FieldType X_FORWARDED_FOR_FIELD_TYPE = new XForwardedForFieldType();

    /**
     * Returns an unmodifiable List.of, so add, remove or set on the result throws
     * UnsupportedOperationException. List.of also rejects null elements. That holds here because
     * every field is assigned during class initialisation, which finishes before this static
     * method can run. Each field appears exactly once.
     */
    public static List<FieldType> all(){
        // A new field type needs both a field above and an entry in this call. A field that is
        // declared but left out of this list cannot be reached through all().
        return List.of(
                UNKNOWN_FIELD_TYPE,
                APACHE_TIMESTAMP_FIELD_TYPE,
                CONTENT_TYPE_FIELD_TYPE,
                
                DATE_TIME_1_FIELD_TYPE,

                DATE_TIME_2_FIELD_TYPE, DATE_TIME_3_FIELD_TYPE,

                DATE_TIME_4_FIELD_TYPE, DATE_TIME_6_FIELD_TYPE, 
                DATE_TIME_7_FIELD_TYPE, DATE_1_FIELD_TYPE, 
                DATE_2_FIELD_TYPE, DATE_3_FIELD_TYPE,
                
                DATE_4_FIELD_TYPE,   GENERIC_TIMESTAMP_1_FIELD_TYPE, 
                GENERIC_TIMESTAMP_2_FIELD_TYPE, GENERIC_TIMESTAMP_3_FIELD_TYPE, 
                GENERIC_TIMESTAMP_4_FIELD_TYPE, DATE_TIME_5_FIELD_TYPE, 
                GENERIC_TIMESTAMP_6_FIELD_TYPE, 
                
                HAPROXY_RESPONSE_TIME_MILLISECS_FIELD_TYPE, HAPROXY_TIMESTAMP_FIELD_TYPE,
                WP_ENGINE_TIMESTAMP_FIELD_TYPE,
                
                HOST_NAME_FIELD_TYPE, ISO8601_TIMESTAMP_FIELD_TYPE, PORT_FIELD_TYPE, PROTOCOL_1_FIELD_TYPE, 
                PROTOCOL_2_FIELD_TYPE, REFERER_FIELD_TYPE, 
                REMOTE_HOST_AND_PORT_FIELD_TYPE, REMOTE_HOST_FIELD_TYPE,
                REQUEST_HTTP_VERSION_FIELD_TYPE,

                REQUEST_METHOD_FIELD_TYPE,
                REQUEST_PATH_FIELD_TYPE,
                RESPONSE_BYTES_FIELD_TYPE, RESPONSE_CODE_FIELD_TYPE, RESPONSE_TIME_MICROSECS_FIELD_TYPE, RESPONSE_TIME_MILLISECS_FIELD_TYPE, RESPONSE_TIME_SECS_FIELD_TYPE, SQUID_RESPONSE_CODE_FIELD_TYPE, TIME_FIELD_TYPE,
                UNIX_EPOCH_MILLIS_TIMESTAMP_FIELD_TYPE, UNIX_EPOCH_NANOS_TIMESTAMP_FIELD_TYPE, UNIX_EPOCH_SECONDS_TIMESTAMP_FIELD_TYPE, UNIX_EPOCH_SECONDS_WITH_DOT_MS_TIMESTAMP_FIELD_TYPE,
                UNIX_EPOCH_SECONDS_WITH_DOT_MICROSECS_TIMESTAMP_FIELD_TYPE, URI_FIELD_TYPE, USER_AGENT_FIELD_TYPE, HOST_FIELD_TYPE, QUERY_FIELD_TYPE, SERVER_VARIABLE_HTTPS_FIELD_TYPE,
                URI_STEM_FIELD_TYPE, W3C_PORT_FIELD_TYPE, X_FORWARDED_FOR_FIELD_TYPE);
    }

    /**
     * Builds the text "(name) type, " for each entry in list order, taking the name from
     * ColumnNames.toColumnName with the entry's index. The result keeps a trailing comma and space
     * after the last entry, and an empty list gives an empty string.
     */
    public static String describe(List<FieldType> listToDisplay) {
        StringBuilder fieldTypeList = new StringBuilder();
        for(int i = 0; i < listToDisplay.size(); i++){
            final FieldType fieldType = listToDisplay.get(i);
            // The label is built by string concatenation, and the type is appended through
            // StringBuilder.append(Object), which uses its toString. A null element would be
            // appended as the text null rather than throw.
            fieldTypeList.append("(" + ColumnNames.toColumnName(i) + ") ").append(fieldType).append(", ");
        }
        return fieldTypeList.toString();
    }

}
