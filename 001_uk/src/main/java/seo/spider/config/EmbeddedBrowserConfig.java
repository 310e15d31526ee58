package seo.spider.config;

import uk.co.mivotor.utils.library.Enableable;

/**
 * Embedded browser config. Currently a single enable/disable flag.
 */
public final class EmbeddedBrowserConfig implements Enableable {

    private static final String EMBEDDED_BROWSER_ENABLE_KEY = "embeddedBrowser.enable";

    private final ConfigStore store;

    public EmbeddedBrowserConfig(final ConfigStore store) {
        this.store = store;
    }

    /**
     * @return true iff the embedded browser is enabled; defaults to true
     */
    @Override
    public boolean isEnabled() {
        // Defaults to enabled when the key has never been stored.
        return store.getBoolean(EMBEDDED_BROWSER_ENABLE_KEY, true);
    }

    public void setEnabled(final boolean enableBrowser) {
        this.store.setBoolean(EMBEDDED_BROWSER_ENABLE_KEY, enableBrowser);
    }


    /**
     * @return diagnostic dump showing the current enable flag
     */
    @Override
    public String toString() {
        return "EmbeddedBrowserConfig [enableBrowser()=" + isEnabled() + "]";
    }
}
