package uk.co.mivotor.utils.settings.proxy;

import java.net.Authenticator;

import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Installs the process-wide proxy authentication.
 */
public final class ProxyAuthInstaller {
	
	/**
	 * Loads the saved proxy settings and installs them.
	 */
	public static void install(final AppDirs dirs) {
		// Loads proxy.config from the product dir on every call and does not cache the settings.
		ProxySettingsStore store = ProxySettingsStore.forLocation(dirs);
		ProxySettings settings = store.getSettings(); 
		// Sets the proxy properties before installing the default authenticator. Both use the same
		// loaded settings and both apply to the whole process.
		ProxySetup.applySettings(settings);
		Authenticator.setDefault(new ProxyAuthenticator(settings));

	}
}
