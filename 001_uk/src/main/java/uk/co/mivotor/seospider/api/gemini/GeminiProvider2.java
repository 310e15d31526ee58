/*
 * Connects Gemini to the crawler's AI provider framework: it names the API, maps filter keys and
 * stored config, supplies advanced request settings, and validates scheduled runs. Whenever a
 * request handler is needed, getHandler asks FormatRegistry for the first format that supports the
 * prompt. One AiApiClient, aiHolder, is bound to this provider and serves both the model fetch in
 * validateSchedule and callers of getAiHolder. Prompts are read from the persisted Gemini config
 * by index, and getInfoAt returns null for indices at or beyond the prompt count.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.util.Collection;
import java.util.List;

import seo.spider.config.GeminiAiAdvancedConfig;
import seo.spider.config.MissingContentConfig;
import seo.spider.config.PageContentLimitsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.net.HttpHeader;
import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.embeddings.EmbeddingFilterResolver;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class GeminiProvider2 implements AiProvider {

    /**
     * Static and non-final, so every instance reports the same value from getTestEndpoint.
     */
    private static String endpointUrl = "http://localhost:1234/crawl_loading_test_data/gemini/response.php";

    /**
     * Created with this provider and reused for model fetches in validateSchedule and by callers
     * of getAiHolder.
     */
    private final AiApiClient<GeminiInfo> aiHolder = new AiApiClient<>(this);

    @Override
    public final ApiProvider getApi() {
        return API.API_GEMINI;
    }

    @Override
    public final String getName() {
        return API.API_GEMINI.getName();
    }

    @Override
    public final boolean isFilterKey(final int k) {
        // Gemini owns a block of 100 filter indices starting at GEMINI_FILTER_1: with base b,
        // indices b through b+99 match and b+100 does not.
        final int base = SeoElementFilterKey.GEMINI_FILTER_1.getIndex();
        return k >= base && k < base + 100;
    }

    @Override
    public final EntryStore getResultStorage(final ResultsStorage results) {
        return results.forProvider(AiProviders.gemini());
    }

    @Override
    public final List<SeoElementFilterKey> getFilterKeys(final SpiderConfigPersistableState c) {
        // Keeps only AI-tab keys inside Gemini's index block, further limited by comparison with
        // the configured prompt count.
        return SeoElementTab.getKeysForTab(SeoElementTab.AI).stream()
            .filter(x -> isFilterKey(x.getIndex()))
            .filter(x -> x.getIndex() < c.getGeminiConfig().getPromptCount())
            .toList();
    }

    @Override
    public final PromptResult newPromptResult() {
        return new PromptResult();
    }

    @Override
    public final AbstractAiConfig getAiConfig(final SpiderConfigPersistableState state) {
        return state.getGeminiConfig();
    }

    @Override
    public final AbstractAiConfig newAiConfig() {
        return new SpiderGeminiConfig();
    }

    @Override
    public final String getConfigKey() {
        return "geminiConfig";
    }

    /**
     * Fixed base URL for the models listing; cfg is not read.
     */
    @Override
    public final String buildUrl(final SystemLevelConfig cfg) {
        return "https://generativelanguage.googleapis.com/v1beta/models/";
    }

    @Override
    public final List<String> listModels(final String json) {
        return GeminiModels.listModelIds(json);
    }

    @Override
    public final String getTestEndpoint() {
        return endpointUrl;
    }

    @Override
    public final Collection<HttpHeader> getHeaders(final SystemLevelConfig sys, final String key) {
        return List.of(GeminiAiAdvancedConfig.createApiKeyHeader(sys.getSpiderConfig()));
    }

    @Override
    public final AiApiClient<GeminiInfo> getAiHolder() {
        return aiHolder;
    }

    /**
     * The checks run only when the task uses the API; otherwise the result stays valid.
     */
    @Override
    public final ValidationResult validateSchedule(final ApiTaskData t, final SpiderConfig c) {

        var res = ValidationResult.valid();

        if (t.getUseApi()) {

            final var iS = c.getInternalUrlSettings();
            // A non-blank saved API key is required unless GUI tests are running, in which case
            // the key check passes.
            res = GuiTests.areRunning() || !GeminiProvider.getSavedApiKey(iS).isBlank()
                ? ValidationResult.valid()
                : ValidationResult.invalid(Messages.translate("scheduling.apiopts.missing_account_info"));

            // Models are fetched only after the key check passes, so a missing key reports the
            // account-info message rather than a fetch failure.
            if (res.isValid()) {
                res = aiHolder.fetchModels(c, getConfigValue(c));
            }
        }
        return res;
    }

    @Override
    public final List<ContentType2> getSupportedImageTypes() {
        return List.of(
            ContentType2.PNG,
            ContentType2.JPEG,
            ContentType2.WEBP,
            ContentType2.HEIC,
            ContentType2.HEIF
        );
    }

    /**
     * The saved key that validateSchedule hands to fetchModels.
     */
    @Override
    public final String getConfigValue(final SpiderConfig c) {
        return GeminiProvider.getSavedApiKey(c.getInternalUrlSettings());
    }

    @Override
    public final PageContentLimitsConfig getAiSettings(final SystemLevelConfig sys) {
        return sys.getGeminiAiAdvancedConfig().getPageContentLimitsConfig();
    }

    @Override
    public final MissingContentConfig getRequestSettings(final SystemLevelConfig sys) {
        return sys.getGeminiAiAdvancedConfig().getMissingContentConfig();
    }

    @Override
    public final int getMaxTokens(final SystemLevelConfig sys) {
        return sys.getGeminiAiAdvancedConfig().getConnectionTimeoutSecs();
    }

    @Override
    public final void resetState(final EmbeddingFilterResolver resolver) {
        // Stopping the resolver is the only reset this provider performs.
        resolver.onStop();
    }

    @Override
    public final AiProvider2<GeminiInfo> getHandler(final AiInfo info) {
        // FormatRegistry tries its formats in a fixed order and throws NoSuchElementException when
        // none supports the prompt; the cast requires a GeminiInfo.
        return FormatRegistry.selectFormat((GeminiInfo) info);
    }

    @Override
    public final AbstractAiInfo getInfoAt(final int index, final SpiderConfigPersistableState c) {
        GeminiInfo info = null;
        // Indices at or beyond the prompt count return null without calling getPrompt.
        if (index < c.getGeminiConfig().getPromptCount()) {
            info = c.getGeminiConfig().getPrompt(index);
        }
        return info;
    }
}
