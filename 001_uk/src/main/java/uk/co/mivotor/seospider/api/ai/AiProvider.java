package uk.co.mivotor.seospider.api.ai;

import java.util.Collection;
import java.util.List;

import seo.spider.config.MissingContentConfig;
import seo.spider.config.PageContentLimitsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.net.HttpHeader;
import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.embeddings.EmbeddingFilterResolver;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * An AI specific API, implementors will provide data and api specific information.
 */
public interface AiProvider<I extends AiInfo<I>> {

    /**
     * The provider interface that each AI service implements; AiProviders holds one shared
     * instance of each.
     */
    ApiProvider getApi();

    /**
     * Get the name of the api
     *
     * @return The name of the api
     */
    String getName();

    /**
     * Check if the SeoElement is a filter key
     *
     * @return True if the SeoElement is a filter key
     */
    boolean isFilterKey(int id);

    /**
     * Get a new instance of the config
     *
     * @param idx The index
     *
     * @return The config
     */
    I getInfoAt(int idx, SpiderConfigPersistableState spiderConfig);

    /**
     * Get a new storage
     *
     * @return The storage
     */
    EntryStore getResultStorage(ResultsStorage storage);

    /**
     * Get a list of SeoElementFilterKeys
     *
     * @return The SeoElementFilterKeys
     */
    List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState spiderConfig);

    /**
     * Get the prompt result for this api
     *
     * @return The prompt result
     */
    PromptResult newPromptResult();

    /**
     * A new config for this api
     *
     * @return The config
     */
    AbstractAiConfig getAiConfig(SpiderConfigPersistableState state);

    /**
     * A new config for this api
     *
     * @return The config
     */
    AbstractAiConfig newAiConfig();

    /**
     * Get the config key for this api
     *
     * @return The config key
     */
    String getConfigKey();

    /**
     * Get the api handler for this api
     *
     * @return The api handler
     */
    AiProvider2<I> getHandler(I config);

    /**
     * Builds the request URL from the system-level settings.
     */
    String buildUrl(SystemLevelConfig config);

    /**
     * Lists the model names offered at the given API URL.
     */
    List<String> listModels(String apiUrl);

    /**
     * Decorate the prompt
     *
     * @param overridePrompt The prompt to decorate
     * @return The decorated prompt
     */
    default String decorate(String overridePrompt, I config) {
        return overridePrompt;
    }

    /**
     * Get the test endpoint.
     *
     * @return The test endpoint.
     */
    String getTestEndpoint();

    /**
     * Headers are built per base URL from the system-level settings.
     */
    Collection<HttpHeader> getHeaders(SystemLevelConfig config, String baseUrl);

    AiApiClient<I> getAiHolder();

    /**
     * Checks whether a scheduled API task can run with the given spider config.
     */
    ValidationResult validateSchedule(ApiTaskData<?> data, SpiderConfig spiderConfig);

    /**
     * Gets the supported input image types.
     *
     * @return A list of supported input image types.
     */
    List<ContentType2> getSupportedImageTypes();

    /**
     * Reads this provider's value out of the spider config.
     */
    String getConfigValue(SpiderConfig spiderConfig);

    /**
     * Get the configured AI API page content limits settings.
     *
     * @param config The SEO Spider system level configuration.
     * @return The configured AI page content limits AI settings
     */
    PageContentLimitsConfig getAiSettings(SystemLevelConfig config);

    /**
     * Get the configured AI API request settings.
     *
     * @param config The SEO Spider system level configuration.
     * @return The configured missing content AI request settings.
     */
    MissingContentConfig getRequestSettings(SystemLevelConfig config);

    /**
     * Get the max output tokens for this provider from the provided SystemLevelConfig.
     *
     * @return The maximum output tokens.
     */
    int getMaxTokens(SystemLevelConfig config);

    /**
     * Reset any provider state.
     */
    void resetState(EmbeddingFilterResolver embeddingFilterResolver);
}
