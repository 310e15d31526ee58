package uk.co.mivotor.utils.settings.proxy;

import java.net.Authenticator;

import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.actions.ActionText;

/**
 * Installs the process-wide proxy authentication.
 */
public final class ProxyAuthInstaller {
	
	/**
	 * Loads the saved proxy settings and installs them.
	 */
	public static void install(final AppDirs dirs) {
		ProxySettingsStore store = ProxySettingsStore.forLocation(dirs);
		ActionText settings = store.getSettings(); 
		ProxySetup.applySettings(settings);
		Authenticator.setDefault(new ProxyAuthenticator(settings));

	}
}
