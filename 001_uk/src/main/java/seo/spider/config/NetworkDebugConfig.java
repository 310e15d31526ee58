/*
 * Keeps one boolean under the "network.debug" key of the given ConfigStore, which reads as false
 * until it is set.
 */
package seo.spider.config;

/**
 * Toggle for network debugging, stored in the settings.
 */
public final class NetworkDebugConfig {

	private static final String KEY = "network.debug";

	private final ConfigStore mSettings;

	public NetworkDebugConfig(final ConfigStore settings) {
		mSettings = settings;
	}

	public void setDebugEnabled(final boolean enabled) {
		mSettings.setBoolean(KEY, enabled);
	}

	public boolean isDebugEnabled() {
		return mSettings.getBoolean(KEY, false);
	}
}
