/*
 * Implements the AiProvider contract for OpenAI. It identifies the API, decides which AI-tab
 * filters belong to OpenAI prompts, builds the endpoint and headers from the advanced system
 * config, and validates scheduled runs. Per-prompt work is delegated: getRequestBuilder asks
 * OpenAiProviders for the builder matching the prompt's model category, and newInfo fetches the
 * prompt's OpenAiInfo from the crawl config. One AiApiClient, built with this provider, is kept
 * for the provider's lifetime and runs the connection tests.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.Collection;
import java.util.List;

import seo.spider.config.AiPageContentLimitsConfig;
import seo.spider.config.OpenAiAdvancedConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.net.HttpHeader;
import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviderVisitor;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.Verdict;

public final class OpenAiProvider implements AiProvider {

    /**
     * Built with this provider; getConfigStore returns it and validateSchedule uses it for the
     * connection test.
     */
    private final AiApiClient<OpenAiInfo> apiClient = new AiApiClient<>(this);

    @Override
    public ApiRequest getType() {
        return API.API_OPENAI;
    }

    @Override
    public String getName() {
        return API.API_OPENAI.getName();
    }

    @Override
    public boolean isPromptSupported(final int promptIdx) {
        // The range is half-open: if OPENAI_FILTER_1 had index 40, indices 40 through 139 would be
        // accepted and 140 rejected.
        final var filterIdx = SeoElementFilterKey.OPENAI_FILTER_1.getIndex();
        // Up to 100 prompt filters, starting at OPENAI_FILTER_1.
        return promptIdx >= filterIdx && promptIdx < filterIdx + 100;
    }

    @Override
    public ObjectStore getStorage(final CrawlResults results) {
        return results.getStorage(AiProviders.getOpenAi());
    }

    @Override
    public List<SeoElementFilterKey> getFilterKeys(final SpiderConfigPersistableState persistableState) {
        // Keeps AI-tab keys in OpenAI's index range, then drops any key whose prompt index is at
        // or beyond the configured prompt count, so unused prompt slots produce no filters. With 3
        // prompts configured, only keys whose prompt index is below 3 remain.
        return SeoElementTab.keysFor(SeoElementTab.AI)
            .stream()
            .filter(key -> isPromptSupported(key.getIndex()))
            .filter(key -> {
                final var promptIdx = key.getPromptIndex();
                final var openAi = persistableState.getOpenAiConfig();
                return promptIdx < openAi.getPromptCount();
            })
            .toList();
    }

    @Override
    public PromptResult testConnection() {
        // Returns a new, empty result object; no request is sent here.
        return new OpenAiPromptResult();
    }

    @Override
    public AbstractAiConfig getConfig(final SpiderConfigPersistableState config) {
        return config.getOpenAiConfig();
    }

    @Override
    public AbstractAiConfig getDefaultConfig() {
        return new SpiderOpenAiConfig();
    }

    @Override
    public String getEndpoint(final SystemLevelConfig sysConfig) {
        // Base URL and API path are joined as plain strings, so any separating slash must already
        // be in one of the configured values.
        return sysConfig.getOpenAiAdvancedConfig().getBaseUrl() + sysConfig.getOpenAiAdvancedConfig().getApiPath();
    }

    @Override
    public String getApiKey() {
        return "http://localhost:1234/crawl_loading_test_data/openai/response.php";
    }

    @Override
    public Collection<HttpHeader> buildHeaders(final SystemLevelConfig sysConfig,
                                               final String body) {
        final var advConfig = sysConfig.getOpenAiAdvancedConfig();
        final var headers = advConfig.getHeaders();

        // Configured custom headers replace the default completely; only when the list is empty is
        // the single header from OpenAiAdvancedConfig.authHeader sent.
        return headers.isEmpty() ?
            List.of(OpenAiAdvancedConfig.authHeader(sysConfig.getStore())) :
            headers;
    }

    @Override
    public AiApiClient<OpenAiInfo> getConfigStore() {
        return apiClient;
    }

    @Override
    public Verdict validateSchedule(final ApiTaskData scheduleInfo,
                                    final SpiderConfig config) {
        // A schedule that does not use the API passes with no checks.
        var verdict = Verdict.pass();
        if (scheduleInfo.isUseApi()) {
            final var appDataLocation = config.getAppDataLocation();
            // Outside standalone mode, a blank stored secret fails with the missing-account
            // message; in standalone mode this step always passes.
            verdict = !Environment.isStandalone() &&
                OpenAiApi.secretKey(appDataLocation)
                    .isBlank() ?
                Verdict.fail(Messages.get("scheduling.apiopts.missing_account_info")) :
                Verdict.pass();
            // Only test the connection once the account details are present
            if (verdict.isPass()) {
                // The connection test's verdict becomes the schedule verdict.
                verdict = apiClient.testConnection(config,
                                                   getModelName(config));
            }
        }

        return verdict;
    }

    @Override
    public List<ContentType2> getFeatures() {
        return List.of(ContentType2.PNG,
                       ContentType2.JPEG,
                       ContentType2.GIF,
                       ContentType2.WEBP);
    }

    @Override
    public String getModelName(final SpiderConfig spiderConfig) {
        return OpenAiApi.secretKey(spiderConfig.getAppDataLocation());
    }

    @Override
    public AiPageContentLimitsConfig getSettings(final SystemLevelConfig sysConfig) {
        return sysConfig.getOpenAiAdvancedConfig().getContentLimits();
    }

    @Override
    public void accept(final AiProviderVisitor aiProviderVisitor) {
        aiProviderVisitor.visitOpenAi(this);
    }

    @Override
    public String formatPrompt(final String name, final AiInfo aiInfo) {
        final var openAi = (OpenAiInfo) aiInfo;
        // Appends the category's string form as a query parameter, e.g. name "chat" gives
        // "chat?model=" followed by that string.
        return name + "?model=" + openAi.getModelCategory();
    }

    @Override
    public AiRequestBuilder getRequestBuilder(final AiInfo aiInfo) {
        final var openAi = (OpenAiInfo) aiInfo;
        // forInfo throws NoSuchElementException if no builder supports the info's category.
        return OpenAiProviders.forInfo(openAi);
    }

    @Override
    public AbstractAiInfo newInfo(final int promptIndex,
                                  final SpiderConfigPersistableState config) {
        OpenAiInfo info = null;
        // An index at or beyond the configured prompt count returns null, so callers must handle a
        // null info.
        if (promptIndex < config.getOpenAiConfig().getPromptCount()) {
            info = (OpenAiInfo) config.getOpenAiConfig().getInfo(promptIndex);
        }

        return info;
    }

}
