/*
 * Plugs Anthropic into the shared AI connection base. The constructor hands the base a
 * rate-limited API client built from the user-agent supplier and the session's spider config, plus
 * the icon name, results, key supplier and switch controller. Static helpers read the server URL
 * and the secret key straight from configuration, so AnthropicApi can use them without a
 * connection instance. setSecretKey writes the key to settings and to the client, so both hold the
 * same value. The settings count as valid only while the Anthropic config is enabled, and
 * clearLinks sets that flag.
 */
package uk.co.mivotor.seospider.api.anthropic;

import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.storage.Normaliser;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.AnthropicAiAdvancedConfig;
import seo.spider.config.ConfigStore;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.ai.AbstractAiConnection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicConfigPanel;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Anthropic connection used for the crawl setup. The prompts themselves are run by
 * {@link AnthropicTextApi} and {@link AnthropicImageApi}.
 */
public final class AnthropicAiProvider extends AbstractAiConnection<AnthropicInfo> {
    public AnthropicAiProvider(
        final CrawlSessionResults pCrawlSessionResults,
        final Supplier<Normaliser> pUserAgentProvider,
        final Supplier<EntryStore> pKeyProvider,
        final ApiSwitchController pSwitchController) {
        super(
            API.API_ANTHROPIC,
            new AnthropicRateLimitedApi(pUserAgentProvider, pCrawlSessionResults.getSpiderConfig()),
            "anthropic.png",
            pCrawlSessionResults,
            pKeyProvider,
            pSwitchController);
    }

    /**
     * Returns only the server base; AnthropicApi appends "/v1/models" to it for the model list.
     */
    public static String getApiUrl(final SystemLevelConfig pSystemLevelConfig) {
        final AnthropicAiAdvancedConfig settings = pSystemLevelConfig.getAnthropicAiAdvancedConfig();
        return settings.getServerUrl();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<SettingsSection> createPanels(
        final CrawlConfigContext pContext,
        final CrawlSessionResults pResults,
        final ApiManager pApiManager) {
        // The prompts pane is built first so that its refreshPrompts can be passed to the account
        // pane as a callback.
        final AnthropicConfigPane prompts = new AnthropicConfigPane(pContext);
        return List.of(
            new AnthropicAccountPane(pContext, this, prompts::refreshPrompts),
            prompts,
            new AnthropicConfigPanel(pContext));
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(ConfigLinks.anthropic);
    }

    @Override
    public void clearLinks() {
        // Sets the enabled flag that isSettingsValid reads, so after this call the settings report
        // as valid.
        config.getAnthropicConfig().setEnabled(true);
    }

    @Override
    public boolean isSettingsValid() {
        return config.getAnthropicConfig().isEnabled();
    }

    @Override
    public String getApiKey() {
        return loadSecretKey(settings);
    }

    /**
     * Outside test modes, returns the empty string when no key is stored; callers such as
     * validateSchedule check isBlank to detect a missing key.
     */
    public static String loadSecretKey(final ConfigStore pStore) {
        // A placeholder key is used in debug and test mode
        return GuiTests.areRunning() || ApiManager.isTestMode() ? "x" : pStore.getString("ANTHROPIC.secretkey", "");
    }

    @Override
    protected String getPreferenceKey() {
        return "ANTHROPIC.auto_connect";
    }

    /**
     * Storing the key and updating the client together keeps later requests and the next
     * loadSecretKey call in step.
     */
    public void setSecretKey(final String pAnthropicKey) {
        settings.setString("ANTHROPIC.secretkey", pAnthropicKey);
        client.setApiKey(pAnthropicKey);
    }

    @Override
    public boolean isSupportedInMode(final SpiderMode pMode) {
        // Supported in every spider mode except API.
        return pMode != SpiderMode.API;
    }
}
