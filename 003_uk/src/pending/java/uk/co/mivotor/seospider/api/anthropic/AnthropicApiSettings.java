package uk.co.mivotor.seospider.api.anthropic;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.AppDataLocation;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCrawlStateUpdater;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ai.AbstractAiApi;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicAdvancedPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicPromptsPanel;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AnthropicSettingsPanel;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.utils.Environment;

public final class AnthropicApiSettings extends AbstractAiApi<AnthropicInfo> {

    public AnthropicApiSettings(ResultsManager resultsManager,
                                Supplier stringPoolSupplier,
                                Supplier serviceClientSupplier,
                                ApiCrawlStateUpdater stateUpdater) {
        super(
            API.API_ANTHROPIC,
            new AnthropicRateLimiter(stringPoolSupplier, resultsManager.getConfig()),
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
    public List<ButtonAwareSetting> createSettings(ConfigContext configContext, ResultsManager resultsManager,
                                                   ApiManager apiManager) {
        return List.of(
            new AnthropicSettingsPanel(configContext, this),
            new AnthropicPromptsPanel(configContext),
            new AnthropicAdvancedPane(configContext)
        );
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(ConfigHelpUrls.anthropicUrl);
    }

    @Override
    protected String getAutoConnectKey() {
        return "ANTHROPIC.auto_connect";
    }

    @Override
    public void enableAutoConnect() {
        settings.getAnthropicSettings().setAutoConnect(true);
    }

    @Override
    public boolean isAutoConnect() {
        return settings.getAnthropicSettings().isAutoConnect();
    }

    @Override
    public String getSecretKey() {
        return getSecretKey(apiConfig);
    }

    /**
     * In the sandbox or debug mode a fixed placeholder key is returned instead of the stored one,
     * so connection checks never see a blank key. Otherwise an unset key reads as an empty string.
     */
    public static String getSecretKey(AppDataLocation config) {
        if (!Environment.isSandbox() && !ApiManager.isDebug()) {
            return config.getString("ANTHROPIC.secretkey", "");
        }
        return "x";
    }

    /**
     * Writes the key to persisted app data and updates the in-memory store in one step, so both
     * copies hold the same value.
     */
    public void setSecretKey(String key) {
        apiConfig.setString("ANTHROPIC.secretkey", key);
        aiStore.setApiKey(key);
    }

    @Override
    public boolean supportsMode(SpiderMode mode) {
        return mode != SpiderMode.API;
    }
}
