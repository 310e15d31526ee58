/*
 * Holds the application's shared objects for the UI. The application, bootstrap, loader, config
 * and auto-save config store are fixed at construction. The crawl config, crawl results and API
 * client are set later and can be replaced at any time. Those three settable fields start as null,
 * so their getters return null until the matching setter has run.
 */
package seo.spider.ui;

public final class SpiderContext
{
    private final Application app;

    private final Bootstrap bootstrap;

    private final Loader loader;

    private CrawlConfig crawlConfig;

    private final Config config;

    private final Store autoSaveConfigStore;

    private CrawlResults results;

    private ApiClient apiClient;

    public SpiderContext(final Application app, final Bootstrap bootstrap, final Loader loader,
        final Config config, final Store autoSaveConfigStore)
    {
        this.app = app;
        this.bootstrap = bootstrap;
        this.loader = loader;
        this.config = config;
        this.autoSaveConfigStore = autoSaveConfigStore;
    }

    public Application getApp()
    {
        return app;
    }

    public Bootstrap getBootstrap()
    {
        return bootstrap;
    }

    public Loader getLoader()
    {
        return loader;
    }

    public CrawlConfig getCrawlConfig()
    {
        return crawlConfig;
    }

    public void setCrawlConfig(final CrawlConfig crawlConfig)
    {
        this.crawlConfig = crawlConfig;
    }

    public Config getConfig()
    {
        return config;
    }

    /**
     * Returns the auto-save config store passed to the constructor, under a shorter getter name.
     */
    public Store getStore()
    {
        return autoSaveConfigStore;
    }

    public CrawlResults getResults()
    {
        return results;
    }

    public void setResults(final CrawlResults results)
    {
        this.results = results;
    }

    public ApiClient getApiClient()
    {
        return apiClient;
    }

    public void setApiClient(final ApiClient newClient)
    {
        apiClient = newClient;
    }
}
