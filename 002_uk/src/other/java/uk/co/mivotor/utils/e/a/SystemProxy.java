package uk.co.mivotor.utils.e.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The logic required to apply/read to/from the system proxy settings.
 */
public final class SystemProxy
{
    private static final Logger LOGGER =
            LogManager.getLogger( SystemProxy.class );

    private SystemProxy()
    {
    }

    /**
     * Sets the java system proxy settings to reflect the passed proxy
     * settings.
     * 
     * @param proxySettings the settings to apply
     */
    public static void applySettings(
            ProxySettings proxySettings )
    {
        // Safe to log because ProxySettings.toString leaves out the user and password values.
        LOGGER.info( "Setting proxy: " + proxySettings );

        if( proxySettings.isEnabled() )
        {
            // HTTP and HTTPS are always given the same host, port and credentials.
            System.setProperty( "http.proxyHost",
                    proxySettings.getHost() );
            System.setProperty( "https.proxyHost",
                    proxySettings.getHost() );
            System.setProperty( "http.proxyPort", Integer
                    .toString( proxySettings.getPort() ) );
            System.setProperty( "https.proxyPort", Integer
                    .toString( proxySettings.getPort() ) );
            // System.setProperty rejects null values; ProxySettings never returns null strings, so
            // empty strings are written when nothing is set.
            System.setProperty( "http.proxyUser",
                    proxySettings.getUser() );
            System.setProperty( "https.proxyUser",
                    proxySettings.getUser() );
            System.setProperty( "http.proxyPassword",
                    proxySettings.getPassword() );
            System.setProperty( "https.proxyPassword",
                    proxySettings.getPassword() );
            System.setProperty( "proxy.useCredentials", Boolean
                    .toString( proxySettings.isUseCredentials() ) );
        }
        else
        {
            // When disabled, every property set above is removed, so no values from an earlier
            // enabled state stay behind.
            System.clearProperty( "http.proxyHost" );
            System.clearProperty( "https.proxyHost" );
            System.clearProperty( "http.proxyPort" );
            System.clearProperty( "https.proxyPort" );
            System.clearProperty( "http.proxyUser" );
            System.clearProperty( "https.proxyUser" );
            System.clearProperty( "http.proxyPassword" );
            System.clearProperty( "https.proxyPassword" );
            System.clearProperty( "proxy.useCredentials" );
        }
    }

    /**
     * Reads the system proxy settings from the Java System properties.
     * If the port is absent, the default port is used.
     * 
     * @return the current proxy settings based off of the system
     * properties.
     */
    public static ProxySettings readSettings()
    {
        // Enabled is inferred only from http.proxyHost being present; the https properties are
        // never read.
        return new ProxySettings(
                System.getProperty( "http.proxyHost" ) != null,
                System.getProperty( "http.proxyHost" ),
                Integer.parseInt( System.getProperty(
                        "http.proxyPort",
                        Integer.toString( 3128 ) ) ),
                Boolean.parseBoolean( System
                        .getProperty( "proxy.useCredentials" ) ),
                System.getProperty( "http.proxyUser" ),
                System.getProperty( "http.proxyPassword" ) );
    }
}
