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
        // Returns the stored user and password whether or not hasCredentials() holds, so an empty
        // user and an empty password can be handed out.
        return new PasswordAuthentication( mSettings.getUser(),
                mSettings.getPassword().toCharArray() );
    }
}
