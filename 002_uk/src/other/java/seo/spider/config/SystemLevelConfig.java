/*
 * Gathers the settings that live outside any single crawl, all tied to one SpiderConfigLocation,
 * and builds them once in the constructor. save and load fan out to the storage location, the
 * ignore words, the auth settings and the OpenAI, anthropic, gemini and ollama objects, passing
 * the storage directory only to the last four. The full-version flag given at construction stays
 * in a final field, while setFullVersion pushes a new flag into three parts only.
 */
package seo.spider.config;

import seo.spider.ui.id489604646;

public final class SystemLevelConfig {
    private final SpiderConfigLocation storage;
    private final uk.co.mivotor.utils.e.a.id185793919 proxyConfig;
    private final seo.spider.config.a.id142006137 savedStorageConfig;
    private final seo.spider.config.a.id185793919 liveStorageConfig;
    private final id575491747 authConfig;
    private final id489604646 uiConfig;
    private final id945878610 embeddedBrowserConfig;
    private final id2070281971 nodeConfig;
    private final IgnoreWordsConfig ignoreWordsConfig;
    private final id2019801722 crawlSettingsConfig;
    private final boolean fullVersionEnabled;
    private final OpenAiAdvancedConfig openAiAdvancedConfig;
    private final id anthropicConfig;
    private final id2017611188 geminiConfig;
    private final id1575318163 ollamaConfig;

    public SystemLevelConfig(final SpiderConfigLocation storage, final uk.co.mivotor.utils.e.a.id406866189 proxyConfig, final boolean fullVersionEnabled) {
        this.storage = storage;
        this.fullVersionEnabled = fullVersionEnabled;
        // The given proxy settings are passed to a new object rather than stored directly.
        this.proxyConfig = new uk.co.mivotor.utils.e.a.id185793919(proxyConfig);
        this.savedStorageConfig = new seo.spider.config.a.id142006137(storage);
        this.uiConfig = new id489604646(storage);
        this.embeddedBrowserConfig = new id945878610(storage);
        this.nodeConfig = new id2070281971(storage);
        this.ignoreWordsConfig = IgnoreWordsConfig.id1986286646(storage);
        this.crawlSettingsConfig = new id2019801722(storage);
        // The static load can write a default file during construction when the stored one is
        // missing or unreadable.
        this.openAiAdvancedConfig = OpenAiAdvancedConfig.load(storage);
        this.anthropicConfig = id.id1986286646(storage);
        this.geminiConfig = id2017611188.id1986286646(storage);
        this.ollamaConfig = id1575318163.id1986286646(storage);
        // Built from savedStorageConfig, so this line depends on that field being assigned first.
        this.liveStorageConfig = new seo.spider.config.a.id1986286646(this.savedStorageConfig);
        // The only part built without the storage location.
        this.authConfig = new id575491747();
    }

    public void setFullVersion(final boolean fullFeature) {
        // fullVersionEnabled is final and untouched here, so isFullVersionEnabled keeps returning
        // the constructor's value after this call.
        this.storage.id1986286646(fullFeature);
        this.ignoreWordsConfig.id1986286646(fullFeature);
        this.authConfig.id1986286646(fullFeature);
    }

    public void save() {
        // Each part saves in turn; the last four are given the storage directory, while the first
        // three are called with no argument.
        this.storage.id1986286646();
        this.ignoreWordsConfig.id1986286646();
        this.authConfig.id1986286646();
        this.openAiAdvancedConfig.save(this.storage.id185793919());
        this.anthropicConfig.id1986286646(this.storage.id185793919());
        this.geminiConfig.id1986286646(this.storage.id185793919());
        this.ollamaConfig.id1986286646(this.storage.id185793919());
    }

    public void load() {
        this.storage.id142006137();
        this.ignoreWordsConfig.id142006137();
        this.authConfig.id142006137();
        // This instance load keeps the current values and only logs when reading fails, unlike the
        // static load used in the constructor, which resets to defaults and saves them.
        this.openAiAdvancedConfig.load(this.storage.id185793919());
        this.anthropicConfig.id142006137(this.storage.id185793919());
        this.geminiConfig.id142006137(this.storage.id185793919());
        this.ollamaConfig.id142006137(this.storage.id185793919());
    }

    public boolean isFullVersionEnabled() {
        return this.fullVersionEnabled;
    }

    public uk.co.mivotor.utils.e.a.id185793919 proxyConfig() {
        return this.proxyConfig;
    }

    public seo.spider.config.a.id142006137 savedStorageConfig() {
        return this.savedStorageConfig;
    }

    public seo.spider.config.a.id185793919 liveStorageConfig() {
        return this.liveStorageConfig;
    }

    public id575491747 authConfig() {
        return this.authConfig;
    }

    public id489604646 uiConfig() {
        return this.uiConfig;
    }

    public id945878610 embeddedBrowserConfig() {
        return this.embeddedBrowserConfig;
    }

    public id2070281971 nodeConfig() {
        return this.nodeConfig;
    }

    public IgnoreWordsConfig ignoreWordsConfig() {
        return this.ignoreWordsConfig;
    }

    public OpenAiAdvancedConfig openAiAdvancedConfig() {
        return this.openAiAdvancedConfig;
    }

    public id anthropicConfig() {
        return this.anthropicConfig;
    }

    public id2017611188 geminiConfig() {
        return this.geminiConfig;
    }

    public id1575318163 ollamaConfig() {
        return this.ollamaConfig;
    }

    public SpiderConfigLocation storage() {
        return this.storage;
    }

    public id2019801722 crawlSettingsConfig() {
        return this.crawlSettingsConfig;
    }

    @Override
    public String toString() {
        // The output leaves out storage, uiConfig and crawlSettingsConfig.
        return new uk.co.mivotor.utils.R.id406866189("SystemLevelConfig", this)
                .id1986286646("mProxyConfig", this.proxyConfig)
                .id1986286646("mSavedStorageConfig", this.savedStorageConfig)
                .id1986286646("mLiveStorageConfig", this.liveStorageConfig)
                .id1986286646("mAuthConfig", this.authConfig)
                .id1986286646("mEmbeddedBrowserConfig", this.embeddedBrowserConfig)
                .id1986286646("mNodeConfig", this.nodeConfig)
                .id1986286646("mIgnoreWordsConfig", this.ignoreWordsConfig)
                .id1986286646("mFullVersionEnabled", this.fullVersionEnabled)
                .id1986286646("mOpenAiAdvancedConfig", this.openAiAdvancedConfig)
                .id1986286646("mAnthropicAiAdvancedConfig", this.anthropicConfig)
                .id1986286646("mGeminiAiAdvancedConfig", this.geminiConfig)
                .id1986286646("mOllamaAiAdvancedConfig", this.ollamaConfig)
                .toString();
    }
}
