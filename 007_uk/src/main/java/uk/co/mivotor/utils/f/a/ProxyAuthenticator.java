package uk.co.mivotor.utils.f.a;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers proxy authentication requests with the proxy credentials.
 */
public final class ProxyAuthenticator extends Authenticator {
	/** The settings. */
	private final ProxySettings settings;

	/**
	 * Constructor.
	 *
	 * @param settings The settings
	 */
	public ProxyAuthenticator(final ProxySettings settings) {
		this.settings = settings;
	}

	/**
	 * Get the password authentication.
	 *
	 * @return The password authentication
	 */
	@Override
	public final PasswordAuthentication getPasswordAuthentication() {
		if (getRequestorType() != Authenticator.RequestorType.PROXY || !this.settings.isUseCredentials()) {
			return null;
		}
		// The settings never hold a null password, so toCharArray cannot throw here.
		return new PasswordAuthentication(this.settings.getUser(), this.settings.getPassword().toCharArray());
	}
}
