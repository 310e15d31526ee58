/*
 * Registers Gemini as an AI API. It passes a GeminiPromptHandler to the base class and supplies
 * three settings panes: account, config and advanced. Static accessors read the key, model, base
 * URL and version from the system-level Gemini advanced config. Connection state is the Gemini
 * config's enabled flag, which setConnected turns on. The secret key is written to both a named
 * property and the AI store, and it is read back through getStoredSecretKey.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.AppDataLocation;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCrawlStateUpdater;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ai.AbstractAiApi;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ai.GeminiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.GeminiAdvancedPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.GeminiConfigPage;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.utils.Environment;

public final class GeminiProvider extends AbstractAiApi<GeminiInfo> {

    public GeminiProvider(ResultsManager results, Supplier<StringPool> storageSupplier, Supplier<SpiderConfig> configSupplier, ApiCrawlStateUpdater updater) {
        // The prompt handler receives the results manager's current config at construction, while
        // the base class keeps the supplier for later lookups.
        super(API.API_GEMINI, new GeminiPromptHandler(storageSupplier, results.getConfig()), "google-gemini.png", results, configSupplier, updater);
    }

    /**
     * Reads the key from the advanced system config, not from the "GEMINI.secretkey" property that
     * setSecretKey writes and getTopic reads.
     */
    public final String getSecretKey() {
        return getApiKey(settings.getSystemConfig());
    }

    public static String getApiKey(SystemLevelConfig config) {
        var secret = config.getGeminiAiAdvancedConfig().getApiKey();
        return secret;
    }

    public static String getModelId(SystemLevelConfig config) {
        return config.getGeminiAiAdvancedConfig().getModelId();
    }

    public static String getBaseUrl(SystemLevelConfig config) {
        return config.getGeminiAiAdvancedConfig().getBaseUrl();
    }

    public static String getApiVersion(SystemLevelConfig config) {
        return config.getGeminiAiAdvancedConfig().getApiVersion();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public List<ButtonAwareSetting> buildSettings(ConfigContext config, ResultsManager results, ApiManager api) {
        return List.of(
                new GeminiAccountPane(config, this),
                new GeminiConfigPage(config),
                new GeminiAdvancedPane(config)
        );
    }

    @Override
    public Optional<String> getIcon() {
        return Optional.of(ConfigHelpUrls.geminiUrl);
    }

    @Override
    public void setConnected() {
        settings.getGeminiConfig().setEnabled(true);
    }

    @Override
    protected String getProviderId() {
        return "GEMINI.auto_connect";
    }

    @Override
    public boolean isConnected4() {
        return settings.getGeminiConfig().isEnabled();
    }

    @Override
    public String getTopic() {
        return getStoredSecretKey(apiConfig);
    }

    /**
     * Gemini is offered in every spider mode except SpiderMode.API.
     */
    @Override
    public boolean supportsMode(SpiderMode mode) {
        return mode != SpiderMode.API;
    }

    /**
     * Both stores are written together so that the persisted property read by getTopic and the AI
     * store hold the same key.
     */
    public void setSecretKey(String key) {
        apiConfig.put("GEMINI.secretkey", key);
        aiStore.setApiKey(key);
    }

    public static String getStoredSecretKey(AppDataLocation appDataLocation) {
        // In environment-enabled or debug runs, the fixed placeholder "x" is returned; otherwise
        // the stored property is returned, or an empty string when it is missing.
        return Environment.isEnabled() || ApiManager.isDebug() ? "x" : appDataLocation.getProperty("GEMINI.secretkey", "");
    }
}
