/*
 * Reads and writes the six proxy values as keyed entries of one store, each setter writing a
 * single key. getSettings reads all six afresh and packs them into a new ProxySettings. Passwords
 * go through one method of a helper when written and through another method of the same helper
 * when read back.
 */
package uk.co.mivotor.utils.e.a;

import java.util.Optional;

/**
 * API for obtaining {@link ProxySettings} from {@link uk.co.mivotor.utils.e.id406866189}.
 */
public final class ProxyPreferences
{
    // default proxy port.
    private static int DEFAULT_PORT = 3128;
    // Property names.
    private static final String KEY_ENABLED = "proxy.enabled";
    private static final String KEY_ADDRESS = "proxy.address";
    private static final String KEY_PORT = "proxy.port";
    private static final String KEY_USE_CREDENTIALS =
            "proxy.usecredentials";
    private static final String KEY_USER = "proxy.user";
    private static final String KEY_PASSWORD = "proxy.password";

    private final uk.co.mivotor.utils.e.id406866189 mStore;

    public ProxyPreferences( ProxyConfigStore store )
    {
        mStore = store;
    }

    public final ProxySettings getSettings()
    {
        // Each call reads the store again, so values written by the setters show in the next
        // result; the defaults handed to the store are false, port 3128 and null for the texts,
        // and ProxySettings turns null texts into empty strings.
        return new ProxySettings( readEnabled(), readAddress(),
                readPort(), readUseCredentials(), readUser(),
                readPassword() );
    }

    public final void setEnabled( boolean isEnabled )
    {
        mStore.id142006137( KEY_ENABLED, isEnabled );
    }

    public final void setAddress( String address )
    {
        mStore.id142006137( KEY_ADDRESS, address );
    }

    public final void setPort( int port )
    {
        mStore.id142006137( KEY_PORT, port );
    }

    public final void setUseCredentials( boolean isEnabled )
    {
        mStore.id142006137( KEY_USE_CREDENTIALS, isEnabled );
    }

    public final void setUser( String user )
    {
        mStore.id142006137( KEY_USER, user );
    }

    public final void setPassword( String password )
    {
        mStore.id142006137( KEY_PASSWORD,
                uk.co.mivotor.utils.i.id1986286646.id1986286646( password ) );
    }

    private boolean readEnabled()
    {
        return mStore.id1986286646( KEY_ENABLED, false );
    }

    private int readPort()
    {
        return mStore.id1986286646( KEY_PORT, DEFAULT_PORT );
    }

    private String readAddress()
    {
        return mStore.id1986286646( KEY_ADDRESS, null );
    }

    private boolean readUseCredentials()
    {
        return mStore.id1986286646( KEY_USE_CREDENTIALS, false );
    }

    private String readUser()
    {
        return mStore.id1986286646( KEY_USER, null );
    }

    private String readPassword()
    {
        // A missing password stays null and is never passed to the helper, so ProxySettings
        // receives null and stores an empty string.
        return Optional
                .ofNullable( mStore.id1986286646( KEY_PASSWORD, null ) )
                .map( uk.co.mivotor.utils.i.id1986286646::id142006137 ).orElse( null );
    }
}
