/*
 * Gathers the application-wide settings that sit outside the per-crawl spider configuration:
 * proxy, storage, authentication, UI, embedded browser, node, ignore words, e-mail notification,
 * the AI and PageSpeed provider settings, crawl retention, MCP server settings and the lease
 * status. The constructor builds or loads every part from the one ConfigStore, so all file-backed
 * parts share its directory. setEnabled, reset and save fan a single call out to a subset of these
 * parts. The remaining parts are reached only through the getters and toString.
 */
package seo.spider.config;

import seo.spider.config.storage.LiveStorageConfig;
import seo.spider.config.storage.SavedStorageConfig;
import seo.spider.config.storage.StorageConfig;
import seo.spider.ui.UiConfig;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.settings.proxy.ProxySettingsStore;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Represents the system level configuration, separate to the spider configuration.
 */
public final class SystemLevelConfig
{
    /**
     * This store supplies the directory that every file-backed part below loads from and saves to.
     */
    private final ConfigStore spiderConfig;
    private final ProxySettingsStore proxyConfig;
    private final SavedStorageConfig savedStorageConfig;
    private final StorageConfig liveStorageConfig;
    private final ConfigSet authConfig;
    private final UiConfig displayConfig;
    private final EmbeddedBrowserConfig embeddedBrowserConfig;
    private final NodeConfig nodeConfig;

    private final IgnoreWordsConfig ignoreWordsConfig;
    private final EmailNotificationConfig contentConfig;
    /**
     * Answers isFullVersionEnabled and is the same object that getVersionInfo returns.
     */
    private final LeaseStatus lease;

    // Cloud Providers
    private final OpenAiAdvancedConfig openAiAdvancedConfig;
    private final AnthropicAiAdvancedConfig anthropicAiAdvancedConfig;
    private final GeminiAiAdvancedConfig geminiAiAdvancedConfig;
    private final OllamaAiAdvancedConfig ollamaAiAdvancedConfig;
    private final PageSpeedAdvancedConfig pageSpeedAdvancedConfig;

    // Crawl retention settings, saved and reloaded with the other configs.
    private final CrawlRetentionConfig crawlRetentionConfig;

    // MCP server config.
    private final McpServerConfig mcpServerConfig;

    /**
     * Constructor.
     */
    public SystemLevelConfig(final ConfigStore spiderConfig, final ProxyConfigFile proxyDefaults,
                             final LeaseStatus lease)
    {
        this.spiderConfig = spiderConfig;
        this.lease = lease;
        // Proxy settings start from the supplied defaults file rather than from spiderConfig.
        proxyConfig = new ProxySettingsStore(proxyDefaults);
        this.savedStorageConfig = new SavedStorageConfig(spiderConfig);
        this.displayConfig = new UiConfig(spiderConfig);
        this.embeddedBrowserConfig = new EmbeddedBrowserConfig(spiderConfig);
        this.nodeConfig = new NodeConfig(spiderConfig);
        // The ignore-word list is read from the store here, not created empty.
        this.ignoreWordsConfig = IgnoreWordsConfig.load(spiderConfig);
        this.contentConfig = new EmailNotificationConfig(spiderConfig);
        // These load factories run during construction, so building this class reads several
        // files. GeminiAiAdvancedConfig also writes a default file when its read fails.
        this.openAiAdvancedConfig = OpenAiAdvancedConfig.load(spiderConfig);
        this.anthropicAiAdvancedConfig = AnthropicAiAdvancedConfig.load(spiderConfig);
        this.geminiAiAdvancedConfig = GeminiAiAdvancedConfig.load(spiderConfig);
        this.ollamaAiAdvancedConfig = OllamaAiAdvancedConfig.load(spiderConfig);
        this.pageSpeedAdvancedConfig = PageSpeedAdvancedConfig.load(spiderConfig);
        this.crawlRetentionConfig = CrawlRetentionConfig.load(spiderConfig);
        this.mcpServerConfig = new McpServerConfig(spiderConfig);

        // Copy settings from saved mode to live mode
        liveStorageConfig = new LiveStorageConfig(savedStorageConfig);
        // The auth set is created fresh rather than read from spiderConfig.
        authConfig = new ConfigSet();
    }

    /**
     * Enables the configuration.
     * @param enabled true to enable.
     */
    public final void setEnabled(final boolean enabled)
    {
        // Toggles auto-save on the spider and ignore-word stores, and calls setEnabledAll on the
        // auth set.
        spiderConfig.setAutoSave(enabled);
        ignoreWordsConfig.setAutoSave(enabled);
        authConfig.setEnabledAll(enabled);
    }

    /**
     * Reset the config to default.
     */
    public final void reset()
    {
        // Writes the spider and ignore-word stores and calls resetAll on the auth set. It then
        // saves each provider config and the retention config into spiderConfig's directory, in
        // the order listed.
        spiderConfig.save();
        ignoreWordsConfig.save();
        authConfig.resetAll();
        openAiAdvancedConfig.save(spiderConfig.getDirectory());
        anthropicAiAdvancedConfig.save(spiderConfig.getDirectory());
        geminiAiAdvancedConfig.save(spiderConfig.getDirectory());
        ollamaAiAdvancedConfig.save(spiderConfig.getDirectory());
        pageSpeedAdvancedConfig.save(spiderConfig.getDirectory());
        crawlRetentionConfig.save(spiderConfig.getDirectory());
    }

    /**
     * Reloads the configuration.
     */
    public final void save()
    {
        // Re-reads the spider and ignore-word stores, clears the auth set, and re-reads each
        // provider config and the retention config from the same directory. For Gemini, a read
        // failure is only logged.
        spiderConfig.reload();
        ignoreWordsConfig.reload();
        authConfig.clearAll();
        openAiAdvancedConfig.reloadFrom(spiderConfig.getDirectory());
        anthropicAiAdvancedConfig.reload(spiderConfig.getDirectory());
        geminiAiAdvancedConfig.reloadFrom(spiderConfig.getDirectory());
        ollamaAiAdvancedConfig.reload(spiderConfig.getDirectory());
        pageSpeedAdvancedConfig.reload(spiderConfig.getDirectory());
        crawlRetentionConfig.reload(spiderConfig.getDirectory());
    }

    //----------------------------------------------------------------------------------------------------
    // Getters
    //----------------------------------------------------------------------------------------------------

    public final LeaseStatus getVersionInfo()
    {
        return lease;
    }

    public final boolean isFullVersionEnabled()
    {
        // Nothing is cached, so each call asks the lease again.
        return lease.isActive();
    }

    public final ProxySettingsStore getProxyConfig()
    {
        return proxyConfig;
    }

    public final SavedStorageConfig getSavedStorageConfig()
    {
        return savedStorageConfig;
    }

    public final StorageConfig getLiveStorageConfig()
    {
        // Exposed as a StorageConfig. It was seeded from savedStorageConfig at construction.
        return liveStorageConfig;
    }

    public final ConfigSet getAuthConfig()
    {
        return authConfig;
    }

    public final UiConfig getDisplayConfig()
    {
        return displayConfig;
    }

    public final EmbeddedBrowserConfig getEmbeddedBrowserConfig()
    {
        return embeddedBrowserConfig;
    }

    public final NodeConfig getNodeConfig()
    {
        return nodeConfig;
    }

    public final IgnoreWordsConfig getIgnoreWordsConfig()
    {
        return ignoreWordsConfig;
    }

    //----------------------------------------------------------------------------------------------------
    // Cloud Providers
    //----------------------------------------------------------------------------------------------------

    public final OpenAiAdvancedConfig getOpenAiAdvancedConfig()
    {
        return openAiAdvancedConfig;
    }

    public final AnthropicAiAdvancedConfig getAnthropicAiAdvancedConfig()
    {
        return anthropicAiAdvancedConfig;
    }

    public final GeminiAiAdvancedConfig getGeminiAiAdvancedConfig()
    {
        return geminiAiAdvancedConfig;
    }

    public final OllamaAiAdvancedConfig getOllamaAiAdvancedConfig()
    {
        return ollamaAiAdvancedConfig;
    }

    public final PageSpeedAdvancedConfig getPageSpeedAdvancedConfig()
    {
        return pageSpeedAdvancedConfig;
    }

    //----------------------------------------------------------------------------------------------------
    // Other configs
    //----------------------------------------------------------------------------------------------------

    public final ConfigStore getSpiderConfig()
    {
        return spiderConfig;
    }

    public final EmailNotificationConfig getContentConfig()
    {
        return contentConfig;
    }

    public final CrawlRetentionConfig getCrawlRetentionConfig()
    {
        return crawlRetentionConfig;
    }

    public final McpServerConfig getMcpServerConfig()
    {
        return mcpServerConfig;
    }

    @Override
    public final String toString()
    {
        // Reports the lease only through its active flag.
        return new PrefixedToStringBuilder("SystemLevelConfig", this)
            .append("mProxyConfig", proxyConfig)
            .append("mSavedStorageConfig", savedStorageConfig)
            .append("mLiveStorageConfig", liveStorageConfig)
            .append("mAuthConfig", authConfig)
            .append("mEmbeddedBrowserConfig", embeddedBrowserConfig)
            .append("mNodeConfig", nodeConfig)
            .append("mIgnoreWordsConfig", ignoreWordsConfig)
            .append("mFullVersionEnabled", lease.isActive())
            .append("mOpenAiAdvancedConfig", openAiAdvancedConfig)
            .append("mAnthropicAiAdvancedConfig", anthropicAiAdvancedConfig)
            .append("mGeminiAiAdvancedConfig", geminiAiAdvancedConfig)
            .append("mOllamaAiAdvancedConfig", ollamaAiAdvancedConfig)
            .append("mPageSpeedAdvancedConfig", pageSpeedAdvancedConfig)
            .append("mCrawlRetentionConfig", crawlRetentionConfig)
            .append("mMcpServerConfig", mcpServerConfig)
            .toString();
    }
}
