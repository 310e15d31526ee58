/*
 * Supplies the SettingsStore base with the proxy file name and lock file name; ProxySettingsStore
 * uses an instance as its ConfigStore.
 */
package uk.co.mivotor.utils.settings.proxy;

import uk.co.mivotor.utils.settings.SettingsStore;
import uk.co.mivotor.utils.utils.AppDirs;

/** proxy.config, stored in the product dir under {@link AppDirs#getProductDir()}. */
public final class ProxyConfigFile extends SettingsStore {

	private static final String FILE_NAME = "proxy.config";
	private static final String LOCK_FILE_NAME = "proxy-config.lck";

	public ProxyConfigFile(final AppDirs dirs) {
		super(dirs, FILE_NAME, LOCK_FILE_NAME);
	}

}
