/*
 * Connects the crawler to the Anthropic API. The constructor hands the base AI connection a new
 * Anthropic rate-limited client built from the session's spider config, along with an icon name,
 * the suppliers and the switch controller. The auto-connect flag lives in the config's Anthropic
 * settings, while the secret key sits in the settings store under "ANTHROPIC.secretkey". Sandbox
 * and test modes swap in a placeholder key, and the connection is offered in every mode except
 * API.
 */
package uk.co.mivotor.seospider.api.anthropic;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.ConfigStore;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ai.AbstractAiConnection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicAdvancedPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicPromptsPanel;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicSettingsPanel;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.utils.Environment;

public final class AnthropicApiSettings extends AbstractAiConnection<AnthropicInfo> {

    public AnthropicApiSettings(CrawlSessionResults resultsManager,
                                Supplier stringPoolSupplier,
                                Supplier serviceClientSupplier,
                                ApiSwitchController stateUpdater) {
        // A new client is built on each construction, reading the spider config of the given
        // session.
        super(
            API.API_ANTHROPIC,
            new AnthropicRateLimitedApi(stringPoolSupplier, resultsManager.getSpiderConfig()),
            "anthropic.png",
                resultsManager,
            serviceClientSupplier,
            stateUpdater
        );
    }

    @Override
    public boolean requiresApiKey() {
        return true;
    }

    @Override
    public List<SettingsSection> createSettings(CrawlConfigContext configContext, CrawlSessionResults resultsManager,
                                                   ApiManager apiManager) {
        // Returns the main settings, prompts and advanced sections in that order; only the main
        // panel is given this connection.
        return List.of(
            new AnthropicSettingsPanel(configContext, this),
            new AnthropicPromptsPanel(configContext),
            new AnthropicAdvancedPane(configContext)
        );
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(ConfigLinks.anthropic);
    }

    @Override
    protected String getAutoConnectKey() {
        return "ANTHROPIC.auto_connect";
    }

    @Override
    public void enableAutoConnect() {
        // Both this setter and isAutoConnect go through the config's Anthropic settings, not the
        // store that holds the secret key.
        config.getAnthropicSettings().setAutoConnect(true);
    }

    @Override
    public boolean isAutoConnect() {
        return config.getAnthropicSettings().isAutoConnect();
    }

    @Override
    public String getSecretKey() {
        // Passes the instance's settings store to the static overload, so the sandbox and
        // test-mode placeholder applies here too.
        return getSecretKey(settings);
    }

    /**
     * In the sandbox or debug mode a fixed placeholder key is returned instead of the stored one,
     * so connection checks never see a blank key. Otherwise an unset key reads as an empty string.
     */
    public static String getSecretKey(ConfigStore config) {
        // The stored key is read only when neither sandbox nor test mode is on; either one alone
        // yields the placeholder.
        if (!Environment.isSandbox() && !ApiManager.isTestMode()) {
            return config.getString("ANTHROPIC.secretkey", "");
        }
        return "x";
    }

    /**
     * Writes the key to persisted app data and updates the in-memory store in one step, so both
     * copies hold the same value.
     */
    public void setSecretKey(String key) {
        // The key is stored and then given to the client as is, with no check for null or empty
        // values.
        settings.setString("ANTHROPIC.secretkey", key);
        client.setApiKey(key);
    }

    @Override
    public boolean isSupportedInMode(SpiderMode mode) {
        return mode != SpiderMode.API;
    }
}
