/*
 * Stores the embedded-browser enable flag in the wrapped config object under one fixed key, with
 * true supplied as the default when reading; toString reports the current value.
 */
package seo.spider.config;

public final class EmbeddedBrowserConfig implements uk.co.mivotor.utils.C.id142006137 {

	private static final String ENABLE_BROWSER_KEY = "embeddedBrowser.enable";

	private final id117210739 config;

	public EmbeddedBrowserConfig(id117210739 config) {
		this.config = config;
	}

	@Override
	public final boolean id1986286646() {
		return config.id1986286646(ENABLE_BROWSER_KEY, true);
	}

	public final void setEnabled(boolean enable) {
		config.id142006137(ENABLE_BROWSER_KEY, enable);
	}

	@Override
	public final String toString() {
		return "EmbeddedBrowserConfig ["
            + "enableBrowser()=" + id1986286646() + "]";
	}
}
