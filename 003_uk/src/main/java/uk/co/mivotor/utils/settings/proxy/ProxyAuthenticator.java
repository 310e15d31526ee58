package uk.co.mivotor.utils.settings.proxy;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Supplies the configured credentials for proxy authentication.
 *
 * Installed for a Java http client by
 * calling {@link java.net.Authenticator#setDefault(java.net.Authenticator)} with an instance of
 * this class.
 */
public final class ProxyAuthenticator extends Authenticator {

	private final ProxySettings m_settings;

	public ProxyAuthenticator(final ProxySettings inSettings) {
		m_settings = inSettings;
	}

	public ProxySettings getSettings() {
		return m_settings;
	}

	/** indicates whether we have usable credentials. */
	public boolean hasCredentials() {
		return m_settings.isUseCredentials()
				&& m_settings.getUser() != null && ! m_settings.getUser().isBlank()
				&& m_settings.getPassword() != null && ! m_settings.getPassword().isBlank();
	}

	/**
	 * Gives nothing to a server (not proxy) challenge or without usable credentials. A direct call
	 * has no requestor type: its caller has told the proxy apart itself.
	 */
	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		if (getRequestorType() == RequestorType.SERVER || !hasCredentials()) {
			return null;
		}
		return new PasswordAuthentication(m_settings.getUser(), m_settings.getPassword().toCharArray());
	}
}
