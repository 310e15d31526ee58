/*
 * Holds one proxy configuration as six final fields, normalized once in the constructor so that no
 * string field is ever null. ProxySettingsStore and ProxySetup build instances; ProxySetup and
 * ProxyAuthenticator read them through the getters, and equals compares all six fields.
 */
package uk.co.mivotor.utils.settings.proxy;

import java.util.Objects;

/**
 * Immutable proxy configuration, persisted to {@code proxy.config} via {@link ProxySettingsStore}.
 */
public final class ProxySettings {

	private final boolean mEnabled;
	private final String mHost;
	private final int mPort;
	private final boolean mUseCredentials;
	private final String mUser;
	private final String mPassword;

	public ProxySettings(final boolean enabled, final String host, final int port,
			final boolean useCredentials, final String user, final String password) {
		mEnabled = enabled;
		// Null becomes the empty string and any other value is trimmed, so ProxySetup can pass
		// these values straight to System.setProperty, which rejects null; the password loses
		// leading and trailing spaces too.
		mHost = host == null ? "" : host.trim();
		// The port is kept as given, with no range check.
		mPort = port;
		mUseCredentials = useCredentials;
		mUser = user == null ? "" : user.trim();
		mPassword = password == null ? "" : password.trim();
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public String getHost() {
		return mHost;
	}

	public int getPort() {
		return mPort;
	}

	public boolean isUseCredentials() {
		return mUseCredentials;
	}

	public String getUser() {
		return mUser;
	}

	public String getPassword() {
		return mPassword;
	}

	@Override
	public boolean equals(final Object o) {
		boolean ret = false;
		if ( this == o ) {
			ret = true;
		}
		else if (!( o instanceof ProxySettings)) {
			ret = false;
		}
		else {
			final ProxySettings proxySettingsO = (ProxySettings) o;
			// Because the constructor normalized the strings, settings built with a null user
			// compare equal to ones built with "", and a host of " h " equals "h".
			ret = mEnabled == proxySettingsO.mEnabled
					&& Objects.equals(mHost, proxySettingsO.mHost)
					&& mPort == proxySettingsO.mPort
					&& mUseCredentials == proxySettingsO.mUseCredentials
					&& Objects.equals(mUser, proxySettingsO.mUser)
					&& Objects.equals(mPassword, proxySettingsO.mPassword);
		}
		return ret;
	}

	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}
	
	/**
 	 * This string is used for logging. 
 	 * Do not include username / password in output which is recorded in our logs.
 	 * We just include flags indicating presence of username / password. 
 	 */
	@Override
	public String toString() {
		return "ProxySettings ["
				+ "mEnabled=" + mEnabled
				+ ", mHost=" + mHost 
				+ ", mPort=" + mPort
				+ ", mUseCredentials=" + mUseCredentials 
				+ ", userPresent=" + ( ! mUser.isEmpty())
				+ ", passwordPresent=" + ( ! mPassword.isEmpty())
				+ "]";
	}
}
