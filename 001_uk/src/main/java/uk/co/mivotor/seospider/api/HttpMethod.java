/*
 * HTTP verbs, each holding the method name that getValue returns.
 */
package uk.co.mivotor.seospider.api;

public enum HttpMethod
{
    POST( "POST" ),
    GET( "GET" );
    
    private final String value;
    
    private HttpMethod( final String value )
    {
        this.value = value;
    }
    
    public String getValue()
    {
        return value;
    }
}
