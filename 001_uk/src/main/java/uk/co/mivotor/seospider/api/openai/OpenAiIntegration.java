/*
 * Registers OpenAI as an AI connection. It wires an OpenAiRateLimitedProvider into the base class,
 * supplies the configuration panes and keeps the secret key in settings. The static getModelName
 * and getApiKey also work without an instance. The chat, vision, image, speech and moderation
 * providers use getModelName to put the advanced config's server URL in front of their endpoint
 * paths.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.ConfigStore;
import seo.spider.config.OpenAiAdvancedConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.ai.AbstractAiConnection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OpenAiAdvancedConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OpenAiConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OpenAiConfigPanel;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.utils.GuiTests;

public final class OpenAiIntegration extends AbstractAiConnection<OpenAiInfo> {

    public OpenAiIntegration(
        CrawlSessionResults results,
        Supplier normaliser,
        Supplier configLinks,
        ApiSwitchController apiSwitchController
    ) {
        // The rate-limited provider is built from the results' spider config, so its pacing reads
        // that config.
        super(
            API.API_OPENAI,
            new OpenAiRateLimitedProvider(normaliser, results.getSpiderConfig()),
            "openai-logomark.png",
            results,
            configLinks,
            apiSwitchController
        );
    }

    public String getSelectedModel() {
        // Returns the server URL from config.getExcludeConfig()'s advanced OpenAI settings.
        return getModelName(config.getExcludeConfig());
    }

    public static String getModelName(SystemLevelConfig cfg) {
        OpenAiAdvancedConfig cfgAdvanced = cfg.getOpenAiAdvancedConfig();
        return cfgAdvanced.getServerUrl();
    }

    @Override
    protected String getPreferenceKey() {
        return "OPENAI.auto_connect";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<SettingsSection> createPanels(
        CrawlConfigContext context,
        CrawlSessionResults results,
        ApiManager manager
    ) {
        OpenAiConfigPanel openAiConfigPanel = new OpenAiConfigPanel(context);

        // The prompt panel is made first so that its refreshPrompts method can be passed to
        // OpenAiConfigPane as a callback.
        return List.of(
            new OpenAiConfigPane(context, this, openAiConfigPanel::refreshPrompts),
            openAiConfigPanel,
            new OpenAiAdvancedConfigPane(context)
        );
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(ConfigLinks.openai);
    }

    @Override
    public void clearLinks() {
        // Sets the OpenAI config's enabled flag to true, which is the flag isSettingsValid
        // reports.
        config.getOpenAiConfig().setEnabled(true);
    }

    @Override
    public boolean isSettingsValid() {
        return config.getOpenAiConfig().isEnabled();
    }

    @Override
    public String getApiKey() {
        return getApiKey(settings);
    }

    @Override
    public boolean isSupportedInMode(SpiderMode spiderMode) {
        // Every spider mode except SpiderMode.API is supported.
        return spiderMode != SpiderMode.API;
    }

    public void setSecretKey(String secretKey) {
        // Stored under the key that getApiKey reads, then handed to the client as well.
        settings.setString("OPENAI.secretkey", secretKey);
        client.setApiKey(secretKey);
    }

    public static String getApiKey(ConfigStore settings) {
        // During GUI tests or API test mode the fixed key "x" is returned regardless of settings;
        // otherwise the stored key is returned, or "" if none is set.
        return (GuiTests.areRunning() || ApiManager.isTestMode()) ? "x" : settings.getString("OPENAI.secretkey", "");
    }
}
