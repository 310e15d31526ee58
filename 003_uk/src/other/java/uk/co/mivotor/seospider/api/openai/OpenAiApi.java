/*
 * Registers the OpenAI integration with the shared AI API framework. The constructor passes
 * AbstractAiApi the API id, a rate-limited service built from the executor supplier and the
 * results manager's config, and an icon name. The secret key is kept under the "OPENAI.secretkey"
 * entry of apiConfig and copied into aiStore by setSecretKey; secretKey reads that entry back, and
 * getTopic returns it. The configuration UI gets three panes from createSettings: account, prompts
 * and advanced options. Auto-connect is a flag held in the inherited settings.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.AppDataLocation;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCrawlStateUpdater;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ai.AbstractAiApi;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OpenAiAccountPane3;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OpenAiAdvancedPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.OpenAiPromptsPanel;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.utils.Environment;

public final class OpenAiApi extends AbstractAiApi<OpenAiInfo> {

    public OpenAiApi(final ResultsManager resultsManager,
                     final Supplier executorSupplier,
                     final Supplier storageSupplier,
                     final ApiCrawlStateUpdater apiCrawlStateUpdater) {
        super(API.API_OPENAI,
              new OpenAiRateLimitedService(executorSupplier,
                                           resultsManager.getConfig()),
            "openai-logomark.png", resultsManager, storageSupplier,
            apiCrawlStateUpdater);
    }

    /**
     * Static so the base URL can be read from a SystemLevelConfig without an OpenAiApi instance;
     * OpenAiModerationProvider.buildBody uses it to build its endpoint URL.
     */
    public static String baseUrl(final SystemLevelConfig sysConfig) {
        final var advConfig = sysConfig.getOpenAiAdvancedConfig();
        return advConfig.getBaseUrl();
    }

    public String getApiKeyHint() {
        // Returns the configured base URL from the inherited settings, not the stored key.
        return baseUrl(settings.getSystemLevelConfig());
    }

    /**
     * There's nothing to cleanup.
     */
    @Override
    public boolean reset() {
        return true;
    }

    @Override
    public boolean isEnabledFor(final SpiderMode mode) {
        // Available in every spider mode except API.
        return mode != SpiderMode.API;
    }

    @Override
    protected String getProviderId() {
        return "OPENAI.auto_connect";
    }

    public static String secretKey(final AppDataLocation appDataLocation) {
        // In standalone or debug runs the stored entry is not read and the literal "x" is
        // returned. Otherwise a missing entry yields an empty string, which
        // OpenAiProvider.validateSchedule treats as missing account details.
        return Environment.isStandalone() || ApiManager.isDebug() ?
            "x" :
            appDataLocation.getString("OPENAI.secretkey",
                                      "");
    }

    @Override
    public List<ButtonAwareSetting> createSettings(final ConfigContext configContext,
                                                   final ResultsManager resultsManager,
                                                   final ApiManager apiManager) {
        return List.of(new OpenAiAccountPane3(configContext, this),
                       new OpenAiPromptsPanel(configContext),
                       new OpenAiAdvancedPane(configContext));
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(ConfigHelpUrls.openaiUrl);
    }

    @Override
    public void enableAutoConnect() {
        settings.getAutoConnect().set(true);
    }

    @Override
    public boolean isAutoConnect() {
        return settings.getAutoConnect().get();
    }

    public void setSecretKey(final String secretKey) {
        // Writes to both places so the persisted config and the AI store hold the same key;
        // getTopic later reads the persisted copy through secretKey.
        apiConfig.put("OPENAI.secretkey", secretKey);
        aiStore.setKey(secretKey);
    }

    @Override
    public String getTopic() {
        // Goes through secretKey, so in standalone or debug runs this returns "x" whatever was set
        // with setSecretKey.
        return secretKey(apiConfig);
    }

}
