/*
 * Carries the objects the app is launched with. The CLI arguments, bootstrap context, lease
 * status, config store and proxy config file are fixed by the constructor. The config override,
 * crawl results and API manager start null and are filled in later through their setters, so
 * readers must allow for null until then. No argument is checked.
 */
package seo.spider.ui;

import seo.spider.config.ConfigStore;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.utils.bootstrap.BootstrapContext;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;

public final class SpiderContext {

    private final CliArguments spiderConfig;

    private final BootstrapContext bootstrapConfig;

    private final LeaseStatus userPrefs;

    /**
     * Null until setConfigOverride is called.
     */
    private SpiderConfig configOverride;

    private final ConfigStore configFile;

    /**
     * The proxy config file, returned unchanged by getWindowSupplier.
     */
    private final ProxyConfigFile windowSupplier;

    /**
     * Null until setResultsStore is called.
     */
    private CrawlSessionResults resultsStore;

    /**
     * Null until setApiConfig is called.
     */
    private ApiManager apiConfig;

    public SpiderContext(final CliArguments spiderConfig, final BootstrapContext bootstrapConfig, final LeaseStatus userPrefs,
            final ConfigStore configFile, final ProxyConfigFile windowSupplier) {
        this.spiderConfig = spiderConfig;
        this.bootstrapConfig = bootstrapConfig;
        this.userPrefs = userPrefs;
        this.configFile = configFile;
        this.windowSupplier = windowSupplier;
    }

    public final CliArguments getSpiderConfig() {
        return spiderConfig;
    }

    public final BootstrapContext getBootstrapConfig() {
        return bootstrapConfig;
    }

    public final LeaseStatus getUserPrefs() {
        return userPrefs;
    }

    public final SpiderConfig getConfigOverride() {
        // May return null if no override has been set.
        return configOverride;
    }

    public final void setConfigOverride(final SpiderConfig configOverride) {
        this.configOverride = configOverride;
    }

    public final ConfigStore getConfigFile() {
        return configFile;
    }

    public final ProxyConfigFile getWindowSupplier() {
        return windowSupplier;
    }

    public final CrawlSessionResults getResultsStore() {
        // May return null before any results are stored.
        return resultsStore;
    }

    public final void setResultsStore(final CrawlSessionResults resultsStore) {
        this.resultsStore = resultsStore;
    }

    public final ApiManager getApiConfig() {
        return apiConfig;
    }

    public final void setApiConfig(final ApiManager apiConfig) {
        this.apiConfig = apiConfig;
    }
}
