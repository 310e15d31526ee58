/*
 * Describes the Ollama AI provider to the rest of the spider: its filter keys, config section,
 * result storage, model-listing URL, and the strategy that handles a given prompt. Prompt lookups
 * are bounded by the Ollama config's prompt count, so filter keys and prompt info past that count
 * are left out. getHandler delegates to OllamaStrategies, which picks the request builder from the
 * prompt's model category and content type. infoHolder wraps this provider so that models can be
 * fetched during schedule validation.
 */
package uk.co.mivotor.seospider.api.ollama;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import seo.spider.config.MissingContentConfig;
import seo.spider.config.PageContentLimitsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.net.HttpHeader;
import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.embeddings.EmbeddingFilterResolver;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class OllamaApi implements AiProvider {
    /**
     * Created around this provider in the constructor and returned by getAiHolder;
     * validateSchedule uses it to fetch the model list.
     */
    private final AiApiClient<OllamaInfo> infoHolder;

    public OllamaApi() {
        infoHolder = new AiApiClient<>(this);
    }

    @Override
    public ApiProvider getApi() {
        return API.API_OLLAMA;
    }

    @Override
    public String getName() {
        return API.API_OLLAMA.getName();
    }

    @Override
    public boolean isFilterKey(int key) {
        // Ollama owns a block of 100 consecutive filter ids starting at OLLAMA_FILTER_1. With a
        // start of s, ids s to s+99 match and s+100 does not.
        final int start = SeoElementFilterKey.OLLAMA_FILTER_1.getId();
        return key >= start && key < (start + 100);
    }

    @Override
    public EntryStore getResultStorage(ResultsStorage resultsStore) {
        return resultsStore.forProvider(AiProviders.ollama());
    }

    /**
     * Keeps the AI-tab keys that fall in Ollama's id block and whose index is below the configured
     * prompt count. With 3 prompts, only indexes 0, 1 and 2 are returned.
     */
    @Override
    public List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState spiderConfig) {
        return SeoElementTab.getKeysForTab(SeoElementTab.AI)
                .stream()
                .filter(k -> isFilterKey(k.getId()))
                .filter(k -> k.getIndex() < spiderConfig.getOllamaConfig().getPromptCount())
                .toList();
    }


    @Override
    public PromptResult newPromptResult() {
        return new PromptResult();
    }

    @Override
    public AbstractAiConfig getAiConfig(SpiderConfigPersistableState spiderConfig) {
        return spiderConfig.getOllamaConfig();
    }

    @Override
    public AbstractAiConfig newAiConfig() {
        return new SpiderOllamaConfig();
    }

    @Override
    public String getConfigKey() {
        return "ollamaConfig";
    }

    /**
     * Appends /v1/models to the configured server URL; listModels parses the body that comes back
     * from that address.
     */
    @Override
    public String buildUrl(SystemLevelConfig sysConfig) {
        return OllamaProvider.getBaseUrl(sysConfig) + "/v1/models";
    }

    @Override
    public List<String> listModels(String data) {
        return OllamaModels.listModelIds(data);
    }

    @Override
    public String getTestEndpoint() {
        return "http://localhost:1234/crawl_loading_test_data/ollama/response.php";
    }

    /**
     * No headers are sent, which matches OllamaProvider returning an empty API key.
     */
    @Override
    public Collection<HttpHeader> getHeaders(SystemLevelConfig sysConfig, String model) {
        return Collections.emptyList();
    }


    @Override
    public AiApiClient<OllamaInfo> getAiHolder() {
        return infoHolder;
    }

    /**
     * Models are fetched only when the scheduled task uses the API, and that fetch's validation
     * result is returned; otherwise the schedule counts as valid.
     */
    @Override
    public ValidationResult validateSchedule(final ApiTaskData apiTaskData, final SpiderConfig spiderConfig) {
        ValidationResult result = ValidationResult.valid();
        if (apiTaskData.getUseApi()) {
            result = infoHolder.fetchModels(spiderConfig, "");
        }
        return result;
    }

    @Override
    public List<ContentType2> getSupportedImageTypes() {
        return List.of(ContentType2.PNG, ContentType2.JPEG);
    }

    @Override
    public String getConfigValue(SpiderConfig spiderConfig) {
        return "";
    }

    @Override
    public PageContentLimitsConfig getAiSettings(SystemLevelConfig sysConfig) {
        return sysConfig.getOllamaAiAdvancedConfig().getPageContentLimits();
    }

    @Override
    public MissingContentConfig getRequestSettings(SystemLevelConfig sysConfig) {
        return sysConfig.getOllamaAiAdvancedConfig().getMissingContentConfig();
    }

    @Override
    public int getMaxTokens(SystemLevelConfig sysConfig) {
        return sysConfig.getOllamaAiAdvancedConfig().getConnectionTimeoutSecs();
    }


    @Override
    public void resetState(EmbeddingFilterResolver embeddingFilterResolver) {
        embeddingFilterResolver.onReset();
    }

    /**
     * The cast requires an OllamaInfo, and findStrategy throws when no strategy supports the
     * prompt.
     */
    @Override
    public AiProvider2<OllamaInfo> getHandler(AiInfo promptInfo) {
        final var ollamaInfo = (OllamaInfo) promptInfo;
        return OllamaStrategies.findStrategy(ollamaInfo);
    }

    /**
     * Returns null for any index at or beyond the prompt count instead of reading the prompt list.
     */
    @Override
    public AbstractAiInfo getInfoAt(int index, SpiderConfigPersistableState spiderConfig) {
        OllamaInfo ai = null;
        if (index < spiderConfig.getOllamaConfig().getPromptCount()) {
            ai = spiderConfig.getOllamaConfig().getPrompt(index);
        }
        return ai;
    }
}
