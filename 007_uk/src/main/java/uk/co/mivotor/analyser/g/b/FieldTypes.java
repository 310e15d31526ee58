package uk.co.mivotor.analyser.g.b;

import java.util.List;

import uk.co.mivotor.a.ColumnNames;

/**
 * Index of all supported field types.
 */
public final class FieldTypes  {
    
    /**
     * Each entry below is a shared single instance, so every user of one field type sees the same
     * object.
     */
    public static final FieldType id1162298492 = new UnknownFieldType();

    public static final FieldType id = new ApacheTimeStampFieldType();

    public static final FieldType id1088776601 = new ContentTypeFieldType();

    private static FieldType id1397716326 = new DateTime1FieldType();;

    private static FieldType id1459003492 = new DateTime2FieldType();
    
    private static FieldType id1763409420 = new DateTime3FieldType();
    
    private static FieldType id2104310194 = new DateTime4FieldType();

    private static FieldType id1260881473 = new DateTime6FieldType();

    private static FieldType id28932602 = new DateTime7FieldType();
    
    private static FieldType id2001053612 = new Date1FieldType();

    private static FieldType id817838337 = new Date2FieldType();

    private static FieldType id1887548110 = new Date3FieldType();

    private static FieldType id629738839 = new Date4FieldType();
    
    private static FieldType id2028457024 = new GenericTimeStamp1FieldType();
    
    private static FieldType id1675548606 = new GenericTimeStamp2FieldType();

    private static FieldType id2064278338 = new GenericTimeStamp3FieldType();

    /**
     * Resolves generic timestamps such as {@code Aug 11, 2022 @ 17:13:12.000}.
     */
    private static FieldType id1152034810 = new GenericTimeStamp4FieldType();

    private static FieldType id320735032 = new DateTime5FieldType();

    private static FieldType id2099371127 = new GenericTimeStamp6FieldType();

    public static final FieldType id222405990_2 = new HaProxyTimeStampFieldType();

    /**
     * Resolves HAProxy timer values such as {@code 10/0/30/69/109}.
     */
    public static final FieldType id1792046545 = new HaProxyResponseTimeMillisecsFieldType();

    /**
     * Resolves TimeStamps
     */
    private static FieldType id1587673047 = new WPEngineTimeStampFieldType();
    
    /**
     * Resolves host names.
     */
    public static final FieldType id795471378 = new HostNameFieldType();

    /**
     * Resolves ISO 8601 time stamps.
     */
    public static final FieldType id950495942 = new Iso8601TimeStampFieldType();

    public static final FieldType id2067973746 = new PortFieldType();

    private static FieldType id1495880004 = new Protocol1FieldType();
    
    private static FieldType id98448840 = new Protocol2FieldType();
    
    /**
     * Resolves referers.
     */
    public static final FieldType id647078399 = new RefererFieldType();

    public static final FieldType id736830734 = new RemoteHostFieldType();
    
    public static final FieldType id491830274 = new RemoteHostAndPortFieldType();
    
    public static final FieldType id453105914 = new RequestHttpVersionFieldType();
    
    public static final FieldType id1302779386 = new RequestMethodFieldType();
    
    public static final FieldType id134565044 = new RequestPathFieldType();

    public static final FieldType id536499388 = new ResponseBytesFieldType();
    
    public static final FieldType id1525003046 = new ResponseCodeFieldType();

    /**
     * Resolves response times in microseconds.
     */
    public static final FieldType id1017830957 = new ResponseTimeMicroSecsFieldType();

    /**
     * Resolves response times in milliseconds.
     */
    public static final FieldType id1369318439 = new ResponseTimeMilliSecsField();

    public static final FieldType id607020616 = new ResponseTimeSecsField();
    
    private static FieldType id880848681 = new SquidResponseCodeFieldType();

    /**
     * Resolves times such as {@code 07:02}.
     */
    private static FieldType id245936864 = new TimeFieldType();
    
    private static FieldType id1624726030 = new UnixEpochMillisTimeStampFieldType();
    
    private static FieldType id119245083 = new UnixEpochNanosTimeStampFieldType();
    
    private static FieldType id888931280 = new UnixEpochSecondsTimeStampFieldType();
    
    private static FieldType id1474386760 = new UnixEpochSecondsWithDotMsTimeStampFieldType();
    
    private static FieldType id2040525275 = new UnixEpochSecondsWithDotMicroSecsTimeStampFieldType();
    
    private static FieldType id2019911509 = new UriFieldType();
    
    public static final FieldType id606827368 = new UserAgentFieldType();
    
    private static FieldType id661817482 = new HostFieldType();

    private static FieldType id1138649077 = new QueryFieldType();
    
    private static FieldType id1547366948 = new ServerVariableHttpsFieldType();
    
    private static FieldType id82997749 = new UriStemFieldType(); 
    
    private static FieldType id311673718 = new W3CPortFieldType();

    private static FieldType id1767757419 = new XForwardedForFieldType();

    /**
     * Lists every field type exactly once; a new field type has to be added here, or it is left
     * out.
     */
    public static List<FieldType> all(){
        return List.of(
                id1162298492,
                id,
                id1088776601,
                
                id1397716326,

                id1459003492, id1763409420,

                id2104310194, id1260881473, 
                id28932602, id2001053612, 
                id817838337, id1887548110,
                
                id629738839,   id2028457024, 
                id1675548606, id2064278338, 
                id1152034810, id320735032, 
                id2099371127, 
                
                id1792046545, id222405990_2,
                id1587673047,
                
                id795471378, id950495942, id2067973746, id1495880004, 
                id98448840, id647078399, 
                id491830274, id736830734,
                id453105914,

                id1302779386,
                id134565044,
                id536499388, id1525003046, id1017830957, id1369318439, id607020616, id880848681, id245936864,
                id1624726030, id119245083, id888931280, id1474386760,
                id2040525275, id2019911509, id606827368, id661817482, id1138649077, id1547366948,
                id82997749, id311673718, id1767757419);
    }

    /**
     * Builds a label such as "(x) name, " for each entry, numbered by its position in the list.
     * The trailing ", " is left in place.
     */
    public static String describe(List<FieldType> listToDisplay) {
        StringBuilder fieldTypeList = new StringBuilder();
        for(int i = 0; i < listToDisplay.size(); i++){
            final FieldType fieldType = listToDisplay.get(i);
            fieldTypeList.append("(" + ColumnNames.toColumnName(i) + ") ").append(fieldType).append(", ");
        }
        return fieldTypeList.toString();
    }

}
