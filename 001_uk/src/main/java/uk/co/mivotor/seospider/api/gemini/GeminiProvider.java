/*
 * Gemini connection: builds on AbstractAiConnection with a rate-limited client, offers settings
 * panels, and stores and reads the API key under "GEMINI.secretkey". Its static getters read
 * server URLs from the Gemini advanced config. The text, image and speech providers use these
 * getters to build their request URLs.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.ConfigStore;
import seo.spider.config.GeminiAiAdvancedConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.ai.AbstractAiConnection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ai.GeminiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.GeminiConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.UserInterfacePane;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.utils.GuiTests;

public final class GeminiProvider extends AbstractAiConnection<GeminiInfo> {

    public GeminiProvider(CrawlSessionResults results, Supplier connectionSupplier, Supplier selectionDialogFactory, ApiSwitchController apiSwitchController) {
        // The client is a GeminiRateLimitedProvider built from the connection supplier and the
        // results' spider config; "google-gemini.png" is passed to the base class with the results
        // and dialog factory.
        super(API.API_GEMINI, new GeminiRateLimitedProvider(connectionSupplier, results.getSpiderConfig()), "google-gemini.png",
                results, selectionDialogFactory, apiSwitchController);
    }

    public String updateAccount() {
        // Returns the server URL from the SystemLevelConfig that config.getExcludeConfig()
        // provides.
        return getModelId(config.getExcludeConfig());
    }

    public static String getModelId(SystemLevelConfig config) {
        GeminiAiAdvancedConfig geminiConfig = config.getGeminiAiAdvancedConfig();
        // Returns the server URL used by GeminiTextProvider.
        return geminiConfig.getServerUrl();
    }

    public static String getApiVersion(SystemLevelConfig config) {
        GeminiAiAdvancedConfig geminiConfig = config.getGeminiAiAdvancedConfig();
        // Returns the image-generation server URL used by GeminiImageProvider.
        return  geminiConfig.getImageGenerationServerUrl();
    }

    public static String getBaseUrl(SystemLevelConfig config) {
        GeminiAiAdvancedConfig geminiConfig = config.getGeminiAiAdvancedConfig();
        // Returns the text-to-speech server URL used by GeminiSpeechProvider.
        return  geminiConfig.getTextToSpeechServerUrl();
    }

    public static String getApiKeyFromConfig(SystemLevelConfig config) {
        GeminiAiAdvancedConfig geminiConfig = config.getGeminiAiAdvancedConfig();
        // Returns the embeddings server URL.
        return  geminiConfig.getEmbeddingsServerUrl();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<SettingsSection> createPanels(CrawlConfigContext crawlConfigContext,
                                                CrawlSessionResults crawlSessionResults, ApiManager apiManager) {
        var uiSettings = new GeminiConfigPane(crawlConfigContext);
        // The config pane is created first so the account pane can take its refreshPrompts as a
        // callback; the three panes are returned in display order.
        return List.of(
                new GeminiAccountPane(crawlConfigContext, this, uiSettings::refreshPrompts),
                uiSettings,
                new UserInterfacePane(crawlConfigContext));
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(ConfigLinks.gemini);
    }

    @Override
    public void clearLinks() {
        // Sets the Gemini config's enabled flag to true, which is the flag isSettingsValid reads.
        config.getGeminiConfig().setEnabled(true);
    }

    @Override
    public boolean isSettingsValid() {
        return config.getGeminiConfig().isEnabled();
    }

    @Override
    public String getApiKey() {
        return getSavedApiKey(settings);
    }

    @Override
    public boolean isSupportedInMode(SpiderMode mode) {
        // Allowed in every spider mode except SpiderMode.API.
        return mode != SpiderMode.API;
    }

    @Override
    protected String getPreferenceKey() {
        return "GEMINI.auto_connect";
    }

    public void setSecretKey(String apiKey) {
        // The key is both saved in settings and pushed to the live client, so calls made after
        // this use it without a reconnect.
        settings.setString("GEMINI.secretkey", apiKey);
        client.setApiKey(apiKey);
    }

    public static String getSavedApiKey(ConfigStore settings) {
        // Under GUI tests or API test mode, settings are not read and a placeholder key is
        // returned.
        if (GuiTests.areRunning() || ApiManager.isTestMode()) {
            return "x"; // return a false key
        }
        // Returns an empty string when no key has been saved.
        return settings.getString("GEMINI.secretkey", "");
    }
}
