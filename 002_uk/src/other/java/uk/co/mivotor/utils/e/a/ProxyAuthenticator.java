package uk.co.mivotor.utils.e.a;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * A proxy authenticator based on some proxy settings.
 */
public final class ProxyAuthenticator extends Authenticator
{
    private final ProxySettings mSettings;

    public ProxyAuthenticator( ProxySettings settings )
    {
        mSettings = settings;
    }

    public final ProxySettings getSettings()
    {
        return mSettings;
    }

    /**
     * @return true if the passed settings have user credentials, false
     * otherwise
     */
    public final boolean hasCredentials()
    {
        // Credentials count only when the flag is set and both user and password are non-blank; a
        // password of only spaces is already trimmed to empty by ProxySettings.
        return !( !mSettings.isUseCredentials()
            || mSettings.getUser() == null || mSettings.getUser().isBlank()
            || mSettings.getPassword() == null || mSettings.getPassword().isBlank() );
    }

    @Override
    public final PasswordAuthentication getPasswordAuthentication()
    {
        // Nothing for a server (not proxy) challenge or without usable credentials; a direct call
        // has no requestor type, as its caller has told the proxy apart itself.
        if ( getRequestorType() == RequestorType.SERVER || !hasCredentials() )
        {
            return null;
        }
        return new PasswordAuthentication( mSettings.getUser(),
                mSettings.getPassword().toCharArray() );
    }
}
