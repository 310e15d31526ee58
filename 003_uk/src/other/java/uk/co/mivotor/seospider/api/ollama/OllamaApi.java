/*
 * Describes the Ollama provider to the shared AI layer. It maps Ollama filter keys onto a block of
 * 100 values and reads the Ollama config from persisted state. It builds the models endpoint from
 * the configured server URL and picks a request format for each model through OllamaFormats. One
 * AiApiClient, created with this instance, lives as long as the provider and serves both config
 * storage and schedule validation. Visitors reach it through visitLocalAi, and its results live in
 * the local-AI store of the crawl results.
 */
package uk.co.mivotor.seospider.api.ollama;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import seo.spider.config.AiPageContentLimitsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.net.HttpHeader;
import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviderVisitor;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.Verdict;

public final class OllamaApi
        implements AiProvider {
    /**
     * Bound to this provider; getConfigStore returns this same instance and validateSchedule tests
     * the connection through it.
     */
    private final AiApiClient<OllamaInfo> service = new AiApiClient<>(this);

    @Override
    public ApiRequest getType() {
        return API.API_OLLAMA;
    }

    @Override
    public String getName() {
        return API.API_OLLAMA.getName();
    }

    @Override
    public boolean isPromptSupported(int tabValue) {
        // Ollama filters occupy a block of 100 values starting at OLLAMA_FILTER_1.
        int base = SeoElementFilterKey.OLLAMA_FILTER_1.getValue();

        // With base B, values B to B+99 are accepted and B+100 is the first value rejected.
        return tabValue >= base && tabValue < base + 100;
    }

    @Override
    public ObjectStore getStorage(CrawlResults results) {
        return results.getStore(AiProviders.localAi());
    }

    @Override
    public List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState state) {
        // Keeps AI-tab keys that fall in the Ollama block and whose index is below the configured
        // item count; with a count of 3, only indexes 0, 1 and 2 survive.
        return SeoElementTab.keysFor(SeoElementTab.AI)
                .stream()
                .filter(f -> isPromptSupported(f.getValue()))
                .filter(f -> f.getIndex() < state.getOllamaConfig().getCount())
                .toList();
    }

    @Override
    public PromptResult testConnection() {
        // Returns a freshly constructed result without sending any request.
        return new PromptResult();
    }

    @Override
    public AbstractAiConfig getConfig(SpiderConfigPersistableState state) {
        return state.getOllamaConfig();
    }

    @Override
    public AbstractAiConfig getDefaultConfig() {
        return new SpiderOllamaConfig();
    }

    @Override
    public String getEndpoint(SystemLevelConfig config) {
        // Plain concatenation, so a server URL that ends in a slash produces a double slash before
        // v1.
        return OllamaProvider.getModelName(config) + "/v1/models";
    }

    @Override
    public String getApiKey() {
        return "http://localhost:1234/crawl_loading_test_data/ollama/response.php";
    }

    @Override
    public Collection<HttpHeader> buildHeaders(SystemLevelConfig config, String API_Key) {
        // No headers are added for Ollama, whatever key is passed in.
        return Collections.emptyList();
    }

    @Override
    public AiApiClient<OllamaInfo> getConfigStore() {
        return service;
    }

    @Override
    public Verdict validateSchedule(ApiTaskData scheduleData, SpiderConfig config) {
        // The verdict passes by default; only when the schedule asks to use the API does the
        // connection test run, and its result replaces the pass.
        Verdict verdict = Verdict.pass();

        if (scheduleData.isUseApi()) {
            verdict = service.testConnection(config, "");
        }

        return verdict;
    }

    @Override
    public List<ContentType2> getFeatures() {
        // PNG and JPEG are the only content types advertised.
        return List.of(ContentType2.PNG, ContentType2.JPEG);
    }

    @Override
    public String getModelName(SpiderConfig config) {
        return "";
    }

    @Override
    public AiPageContentLimitsConfig getSettings(SystemLevelConfig config) {
        return config.getOllamaAiAdvancedConfig().getPageContentLimitsConfig();
    }

    @Override
    public void accept(AiProviderVisitor visitor) {
        visitor.visitLocalAi(this);
    }

    @Override
    public AiRequestBuilder getRequestBuilder(AiInfo info) {
        // The cast requires an OllamaInfo, and findFormat throws when no format supports the
        // model.
        return OllamaFormats.findFormat((OllamaInfo) info);
    }

    @Override
    public AbstractAiInfo newInfo(int filterIndex, SpiderConfigPersistableState state) {
        // An index at or past the item count returns null instead of reading a missing item.
        return filterIndex < state.getOllamaConfig().getCount()
                ? (OllamaInfo) state.getOllamaConfig().getItem(filterIndex)
                : null;
    }
}
