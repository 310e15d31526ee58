/*
 * Copies a proxy settings snapshot into the JVM-wide http and https proxy system properties, or
 * clears them all when the proxy is disabled. It can also rebuild a snapshot from those
 * properties. Because the state lives in System properties, each apply replaces what an earlier
 * call set.
 */
package uk.co.mivotor.utils.f.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SystemProxy {

	private static final Logger LOGGER = LogManager.getLogger(SystemProxy.class);

	/** Private constructor to prevent the helper class from being instantiated. */
	private SystemProxy() {
	}

	public static void apply(ProxySettings settings) {
		LOGGER.info("Setting proxy: " + settings);

		if (settings.isEnabled()) {
			System.setProperty("http.proxyHost", settings.getHost());
			System.setProperty("https.proxyHost", settings.getHost());
			System.setProperty("http.proxyPort", Integer.toString(settings.getPort()));
			System.setProperty("https.proxyPort", Integer.toString(settings.getPort()));
			System.setProperty("http.proxyUser", settings.getUser());
			System.setProperty("https.proxyUser", settings.getUser());
			System.setProperty("http.proxyPassword", settings.getPassword());
			System.setProperty("https.proxyPassword", settings.getPassword());
			System.setProperty("proxy.useCredentials", Boolean.toString(settings.isUseCredentials()));
		} else {
			// Clears the same nine keys that the enabled branch sets, so current afterwards sees
			// no host and reports the proxy as disabled.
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

	/**
	 * Reports the proxy as enabled exactly when http.proxyHost is set. With no port property the
	 * port is 3128, and a non-numeric port throws NumberFormatException.
	 */
	public static ProxySettings current() {
		return new ProxySettings(
			System.getProperty("http.proxyHost") != null,
			System.getProperty("http.proxyHost"),
			Integer.parseInt(System.getProperty("http.proxyPort", Integer.toString(3128))),
			Boolean.parseBoolean(System.getProperty("proxy.useCredentials")),
			System.getProperty("http.proxyUser"),
			System.getProperty("http.proxyPassword"));
	}
}
