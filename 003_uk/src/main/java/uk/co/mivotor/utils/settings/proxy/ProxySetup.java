/*
 * Mirrors a ProxySettings into the JVM-wide http and https proxy system properties and reads them
 * back. applySettings either sets all nine properties or clears all nine, so no partly enabled
 * state is left over from an earlier call; getSystemSettings rebuilds a ProxySettings from the
 * http entries only.
 */
package uk.co.mivotor.utils.settings.proxy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HTTP/HTTPS proxy configuration using the {@code http.proxyHost} / {@code https.proxyHost}
 * system properties.
 */
public final class ProxySetup {

	private static final Logger logger = LogManager.getLogger(ProxySetup.class);

	private ProxySetup() {
	}


	/** Applies the given proxy settings as system properties (and clears them when disabled). */
	public static void applySettings(final ProxySettings settings) {
		// The logged text comes from ProxySettings.toString, which shows only whether a user and a
		// password are present.
		logger.info("Setting proxy: " + settings);		
		if ( settings.isEnabled()) {
			// The getters never return null, so setProperty cannot fail on a null value; user and
			// password are written even when useCredentials is false.
			System.setProperty("http.proxyHost", settings.getHost());
			System.setProperty("https.proxyHost", settings.getHost());
			System.setProperty("http.proxyPort", Integer.toString(settings.getPort()));
			System.setProperty("https.proxyPort", Integer.toString(settings.getPort()));
			System.setProperty("http.proxyUser", settings.getUser());
			System.setProperty("https.proxyUser", settings.getUser());
			System.setProperty("http.proxyPassword", settings.getPassword());
			System.setProperty("https.proxyPassword", settings.getPassword());
			System.setProperty("proxy.useCredentials", Boolean.toString(settings.isUseCredentials()));
		}
		else {
			System.clearProperty("http.proxyHost");
			System.clearProperty("https.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyPort");
			System.clearProperty("http.proxyUser");
			System.clearProperty("https.proxyUser");
			System.clearProperty("http.proxyPassword");
			System.clearProperty("https.proxyPassword");
			System.clearProperty("proxy.useCredentials");
		}
	}

	/** Reads the current proxy configuration back out of the system properties. */
	public static ProxySettings getSystemSettings() {
		// Enabled is inferred from http.proxyHost being present; after a disabled applySettings
		// this yields enabled false, an empty host and user, and port 3128, while a non-numeric
		// http.proxyPort makes parseInt throw NumberFormatException.
		return new ProxySettings(System.getProperty("http.proxyHost") != null,// mEnabled
				System.getProperty("http.proxyHost"),// mHost
				Integer.parseInt(System.getProperty("http.proxyPort", Integer.toString(
						3128))),// mPort
				Boolean.parseBoolean(System.getProperty("proxy.useCredentials")),
				System.getProperty("http.proxyUser"),
				System.getProperty("http.proxyPassword")
				);
	}
}
