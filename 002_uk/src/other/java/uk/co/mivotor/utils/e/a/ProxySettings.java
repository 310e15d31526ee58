/*
 * Holds one fixed set of proxy values, normalising texts on construction so host, user and
 * password are never null: null becomes an empty string and other values are trimmed. Equality
 * compares all six fields, and the text form reports only whether user and password are present,
 * never their values.
 */
package uk.co.mivotor.utils.e.a;

import java.util.Objects;

/**
 * Immutable set of proxy settings.
 */
public final class ProxySettings
{
    private final boolean mEnabled;
    private final String mHost;
    private final int mPort;
    private final boolean mUseCredentials;
    private final String mUser;
    private final String mPassword;

    public ProxySettings( boolean enabled, String host, int port,
            boolean useCredentials, String user, String password )
    {
        mEnabled = enabled;
        // For example, " host1 " is stored as "host1", and a null host is stored as "".
        mHost = host != null ? host.trim() : "";
        mPort = port;
        mUseCredentials = useCredentials;
        mUser = user != null ? user.trim() : "";
        // A password of only spaces trims to empty, which ProxyAuthenticator then treats as having
        // no credentials.
        mPassword = password != null ? password.trim() : "";
    }

    public final boolean isEnabled()
    {
        return mEnabled;
    }

    public final String getHost()
    {
        return mHost;
    }

    public final int getPort()
    {
        return mPort;
    }

    public final boolean isUseCredentials()
    {
        return mUseCredentials;
    }

    public final String getUser()
    {
        return mUser;
    }

    public final String getPassword()
    {
        return mPassword;
    }

    @Override
    public final boolean equals( Object o )
    {
        // The constructor never stores null, so each Objects.equals here compares actual strings.
        return this == o || o instanceof ProxySettings that
            && mEnabled == that.mEnabled
            && Objects.equals( mHost, that.mHost )
            && mPort == that.mPort
            && mUseCredentials == that.mUseCredentials
            && Objects.equals( mUser, that.mUser )
            && Objects.equals( mPassword, that.mPassword );
    }

    @Override
    public final int hashCode()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString()
    {
        return "ProxySettings [mEnabled=" + mEnabled + ", mHost="
                + mHost + ", mPort=" + mPort + ", mUseCredentials="
                + mUseCredentials + ", userPresent="
                + !mUser.isEmpty() + ", passwordPresent="
                + !mPassword.isEmpty() + "]";
    }
}
