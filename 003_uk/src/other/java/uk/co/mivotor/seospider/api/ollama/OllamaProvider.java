/*
 * Registers Ollama as an AI API. The constructor builds an OllamaPromptService from the results
 * manager's config and passes it to AbstractAiApi along with the icon name, the store supplier and
 * the crawl state updater. It supplies three settings panes and a help link. The auto-connect flag
 * lives on provider's AI config. OllamaApi builds its models endpoint from the server URL that the
 * static lookup returns.
 */
package uk.co.mivotor.seospider.api.ollama;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.OllamaAiAdvancedConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.urls.ConfigHelpUrls;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCrawlStateUpdater;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ai.AbstractAiApi;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OllamaAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OllamaAdvancedSection;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OllamaConfigPage;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;

public final class OllamaProvider
        extends AbstractAiApi<OllamaInfo> {

    public OllamaProvider(ResultsManager resultsManager, Supplier<StringPool> stringPool, Supplier<ObjectStore> store, ApiCrawlStateUpdater apiCrawlStateUpdater) {
        super(
                API.API_OLLAMA,
                new OllamaPromptService(stringPool, resultsManager.getConfig()),
                "ollama.png",
                resultsManager,
                store,
                apiCrawlStateUpdater
        );
    }

    public static String getModelName(SystemLevelConfig systemConfig) {
        OllamaAiAdvancedConfig ollamaAiAdvancedConfig = systemConfig.getOllamaAiAdvancedConfig();

        // Returns the server URL from the Ollama advanced config.
        return ollamaAiAdvancedConfig.getServerUrl();
    }

    @Override
    public boolean supportsStreaming() {
        return true;
    }

    @Override
    protected String getProviderId() {
        return "OLLAMA.auto_connect";
    }

    @Override
    public List<ButtonAwareSetting> createSettings(
            ConfigContext context,
            ResultsManager resultsManager,
            ApiManager apiManager) {
        // The account pane is the only one given this provider; the other two work from the
        // context alone.
        return List.of(
                new OllamaAccountPane(context, this),
                new OllamaConfigPage(context),
                new OllamaAdvancedSection(context)
        );
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(ConfigHelpUrls.ollamaUrl);
    }

    @Override
    public void enableAutoConnect() {
        // Sets the flag on provider's AI config, the same place isAutoConnect reads it from.
        provider.getAiConfig().setAutoConnect(true);
    }

    @Override
    public boolean isAutoConnect() {
        return provider.getAiConfig().isAutoConnect();
    }

    @Override
    protected String getTopic() {
        // Always empty for this provider.
        return "";
    }

    @Override
    public boolean supportsMode(SpiderMode mode) {
        // Enabled in every spider mode except API.
        return mode != SpiderMode.API;
    }
}
