/*
 * Connects the Ollama AI integration to the spider. It wires an OllamaChatHandler over the
 * session's spider config into the shared AI connection and supplies the settings panels and help
 * link. It also gives the server URL that every Ollama request and model listing starts from. It
 * needs no API key, reports itself as available and auto-starting, and is offered in every spider
 * mode except API.
 */
package uk.co.mivotor.seospider.api.ollama;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.OllamaAiAdvancedConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.ai.AbstractAiConnection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OllamaAdvancedConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OllamaConfigTab;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OllamaSettingsSection;
import uk.co.mivotor.utils.settings.SettingsSection;

public final class OllamaProvider extends AbstractAiConnection<OllamaInfo> {
    public OllamaProvider(CrawlSessionResults crawlSessionResults, Supplier entryStore, Supplier apiSupplier, ApiSwitchController controller) {
        super(API.API_OLLAMA, new OllamaChatHandler(entryStore, crawlSessionResults.getSpiderConfig()), "ollama.png", crawlSessionResults, apiSupplier, controller);
    }

    /**
     * Returns the server URL from the system-level advanced config unchanged. Callers append paths
     * such as /v1/models, so a trailing slash in the setting produces a double slash.
     */
    public static String getBaseUrl(SystemLevelConfig sysConfig) {
        final OllamaAiAdvancedConfig config = sysConfig.getOllamaAiAdvancedConfig();
        return config.getServerUrl();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<SettingsSection> createPanels(CrawlConfigContext crawlConfigContext, CrawlSessionResults crawlSessionResults, ApiManager apiManager) {
        // The settings section receives this tab's refreshPrompts callback, so the tab is created
        // first and the same instance is placed in the returned list.
        final OllamaConfigTab configTab = new OllamaConfigTab(crawlConfigContext);
        return List.of(
                new OllamaSettingsSection(crawlConfigContext, this, configTab::refreshPrompts),
                configTab,
                new OllamaAdvancedConfigPane(crawlConfigContext)
        );
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(ConfigLinks.ollama);
    }

    @Override
    public void clearLinks() {
        config.getOllamaConfig().setEnabled(true);
    }

    /**
     * Valid exactly when the Ollama config is enabled.
     */
    @Override
    public boolean isSettingsValid() {
        return config.getOllamaConfig().isEnabled();
    }

    @Override
    protected String getApiKey() {
        return "";
    }

    @Override
    public boolean isAutoStart() {
        return true;
    }

    @Override
    public boolean isSupportedInMode(final SpiderMode spiderMode) {
        return spiderMode != SpiderMode.API;
    }

    @Override
    protected String getPreferenceKey() {
        return "OLLAMA.auto_connect";
    }
}
