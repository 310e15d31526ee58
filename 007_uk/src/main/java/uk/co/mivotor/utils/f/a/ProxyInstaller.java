package uk.co.mivotor.utils.f.a;

import java.net.Authenticator;

import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Proxy installer.
 */
public final class ProxyInstaller {

	/**
	 * Install the proxy.
	 *
	 * @param folder The config folder
	 */
	public static void install(AppDirs folder) {
		// Reads the stored settings once; later changes need another install to take effect.
		ProxyConfig config = ProxyConfig.create(folder);
		ProxySettings settings = config.getSettings();
		SystemProxy.apply(settings);
		// Replaces the JVM-wide default Authenticator with one bound to this snapshot.
		Authenticator.setDefault(new ProxyAuthenticator(settings));
	}
}
