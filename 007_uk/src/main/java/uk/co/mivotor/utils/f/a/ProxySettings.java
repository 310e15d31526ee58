/*
 * Holds one immutable set of proxy values, read from stored config and then applied to system
 * properties and the authenticator. Null host, user or password becomes an empty string, and
 * non-null values are trimmed. As a result the getters never return null, and SystemProxy can pass
 * them to System.setProperty. Equality compares all six fields.
 */
package uk.co.mivotor.utils.f.a;

import java.util.Objects;

public final class ProxySettings {
	private final boolean enabled;
	private final String host;
	private final int port;
	private final boolean useCredentials;
	private final String user;
	private final String password;

	public ProxySettings(boolean enabled, String host, int port, boolean useCredentials, String user, String password) {
		this.enabled = enabled;
		// Because of trimming, " proxy " and "proxy" give equal settings.
		this.host = host != null ? host.trim() : "";
		this.port = port;
		this.useCredentials = useCredentials;
		this.user = user != null ? user.trim() : "";
		this.password = password != null ? password.trim() : "";
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final String getHost() {
		return host;
	}

	public final int getPort() {
		return port;
	}

	public final boolean isUseCredentials() {
		return useCredentials;
	}

	public final String getUser() {
		return user;
	}

	public final String getPassword() {
		return password;
	}

	@Override
	public final boolean equals(Object o){
		boolean result = false;
		if (this == o) {
			result = true;
		}else if (o instanceof ProxySettings that) {
			result = enabled == that.enabled
				&& Objects.equals(this.host, that.host)
				&& port == that.port
				&& useCredentials == that.useCredentials
				&& Objects.equals(user, that.user)
				&& Objects.equals(password, that.password);
		}
		return result;
	}

	@Override
	public final int hashCode(){
		// Always throws, so instances cannot be used as keys in hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public final String toString() {
		// Shows only whether user and password are non-empty, never their text; SystemProxy.apply
		// logs this string.
		return "ProxySettings [mEnabled=" + enabled
			+ ", mHost=" + host + ", mPort=" + port
			+ ", mUseCredentials=" + useCredentials
			+ ", userPresent=" + !user.isEmpty()
			+ ", passwordPresent=" + !password.isEmpty()
			+ "]";
	}
}
