/*
 * Describes Anthropic to the generic AI provider framework: its identity, filter-key range, result
 * storage, config objects, model-list URL, request headers, supported image types and
 * advanced-settings lookups. The key and server URL come from the static helpers on
 * AnthropicAiProvider, model JSON is parsed by AnthropicModels, and the handler for each prompt is
 * chosen by AnthropicAiRouter. The AiApiClient held in the provider field is built around this
 * instance and fetches models when a schedule is validated.
 */
package uk.co.mivotor.seospider.api.anthropic;

import java.util.Collection;
import java.util.List;

import seo.spider.config.PageContentLimitsConfig;
import seo.spider.config.AnthropicAiAdvancedConfig;
import seo.spider.config.ConfigStore;
import seo.spider.config.MissingContentConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
import seo.spider.net.HttpHeader;
import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.embeddings.EmbeddingFilterResolver;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Defines the Anthropic API provider.
 */
public final class AnthropicApi implements AiProvider {
    /**
     * Built once for each instance with this provider; validateSchedule uses it to fetch the model
     * list.
     */
    private final AiApiClient<AnthropicInfo> provider = new AiApiClient<>(this);

    @Override
    public ApiProvider getApi() {
        return API.API_ANTHROPIC;
    }

    @Override
    public String getName() {
        return API.API_ANTHROPIC.getName();
    }

    @Override
    public boolean isFilterKey(int pKey) {
        // Anthropic owns a block of 100 consecutive ids starting at ANTHROPIC_FILTER_1. If that id
        // is F, keys F through F+99 match and F+100 does not.
        final int firstKey = SeoElementFilterKey.ANTHROPIC_FILTER_1.getId();
        return pKey >= firstKey && pKey < firstKey + 100;
    }

    @Override
    public EntryStore getResultStorage(final ResultsStorage pResults) {
        return pResults.forProvider(AiProviders.anthropic());
    }

    @Override
    public List<SeoElementFilterKey> getFilterKeys(final SpiderConfigPersistableState pState) {
        // Keeps only the AI-tab keys in Anthropic's range whose index is below the configured
        // prompt count. With 3 prompts, indices 0, 1 and 2 are kept.
        return SeoElementTab
            .getKeysForTab(SeoElementTab.AI)
            .stream()
            .filter(k -> isFilterKey(k.getId()))
            .filter(k -> k.getIndex() < pState.getAnthropicConfig().getPromptCount())
            .toList();
    }

    @Override
    public PromptResult newPromptResult() {
        return new AnthropicAiPromptResult();
    }

    @Override
    public AbstractAiConfig getAiConfig(final SpiderConfigPersistableState pState) {
        return pState.getAnthropicConfig();
    }

    @Override
    public AbstractAiConfig newAiConfig() {
        return new SpiderAnthropicConfig();
    }

    @Override
    public String getConfigKey() {
        return "anthropicConfig";
    }

    @Override
    public String buildUrl(final SystemLevelConfig pSlc) {
        // The configured server base plus the models path, e.g. a base of B gives B +
        // "/v1/models".
        return AnthropicAiProvider.getApiUrl(pSlc) + "/v1/models";
    }

    @Override
    public List<String> listModels(final String pJson) {
        return AnthropicModels.listModelIds(pJson);
    }

    @Override
    public String getTestEndpoint() {
        return "http://localhost:1234/crawl_loading_test_data/anthropic/response.php";
    }

    @Override
    public Collection<HttpHeader> getHeaders(final SystemLevelConfig pSlc, final String pApiKey) {
        final String apiVersion = pSlc.getAnthropicAiAdvancedConfig().getApiVersion();
        // Every request carries the key in x-api-key and the API version taken from the advanced
        // config.
        return List.of(new HttpHeader("x-api-key", pApiKey), new HttpHeader("anthropic-version", apiVersion));
    }

    @Override
    public AiApiClient<AnthropicInfo> getAiHolder() {
        return provider;
    }

    @Override
    public ValidationResult validateSchedule(final ApiTaskData pApiSettings, final SpiderConfig pConfig) {
        // Valid by default, so a schedule that does not use the API always passes.
        ValidationResult ok = ValidationResult.valid();
        if (pApiSettings.getUseApi()) {
            final ConfigStore settings = pConfig.getInternalUrlSettings();
            // When GUI tests are running, or when loadSecretKey returns its test placeholder, the
            // key check passes without a stored key.
            ok =
                GuiTests.areRunning() || !AnthropicAiProvider.loadSecretKey(settings).isBlank()
                    ? ValidationResult.valid()
                    : ValidationResult.invalid(Messages.translate("scheduling.apiopts.missing_account_info"));
            if (ok.isValid()) {
                // The key check must pass before the models are fetched, and the result of the
                // fetch then replaces the outcome.
                ok =
                    provider.fetchModels(
                        pConfig, AnthropicAiProvider.loadSecretKey(pConfig.getInternalUrlSettings()));
            }
        }
        return ok;
    }

    @Override
    public List<ContentType2> getSupportedImageTypes() {
        return List.of(ContentType2.JPEG, ContentType2.PNG, ContentType2.GIF, ContentType2.WEBP);
    }

    @Override
    public String getConfigValue(final SpiderConfig pState) {
        return AnthropicAiProvider.loadSecretKey(pState.getInternalUrlSettings());
    }

    @Override
    public PageContentLimitsConfig getAiSettings(final SystemLevelConfig pSystemLevelConfig) {
        return pSystemLevelConfig.getAnthropicAiAdvancedConfig().getPageContentLimits();
    }

    @Override
    public MissingContentConfig getRequestSettings(final SystemLevelConfig pSystemLevelConfig) {
        return pSystemLevelConfig.getAnthropicAiAdvancedConfig().getMissingContentConfig();
    }

    @Override
    public int getMaxTokens(final SystemLevelConfig pSystemLevelConfig) {
        return pSystemLevelConfig.getAnthropicAiAdvancedConfig().getConnectionTimeoutSecs();
    }

    @Override
    public void resetState(final EmbeddingFilterResolver pFilterStorage) {
        pFilterStorage.onRefresh();
    }

    @Override
    public AiProvider2 getHandler(final AiInfo pInfo) {
        // The info must be an AnthropicInfo; any other type makes the cast throw
        // ClassCastException.
        return AnthropicAiRouter.findHandler((AnthropicInfo) pInfo);
    }

    @Override
    public AbstractAiInfo getInfoAt(final int pI, final SpiderConfigPersistableState pState) {
        // Returns null when the index is at or past the prompt count, e.g. index 3 when 3 prompts
        // are configured.
        AnthropicInfo info = null;
        if (pI < pState.getAnthropicConfig().getPromptCount()) {
            info = pState.getAnthropicConfig().getPrompt(pI);
        }
        return info;
    }
}
