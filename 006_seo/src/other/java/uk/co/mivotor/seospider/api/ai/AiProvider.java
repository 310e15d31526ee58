package uk.co.mivotor.seospider.api.ai;

import java.util.Collection;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.id1205668862;
import seo.spider.config.id461290511;
import seo.spider.net.HttpHeader;
import seo.spider.results.id885530530;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.id1328539780;
import uk.co.mivotor.utils.utils.id225161826;

/**
 * Defines a common interface for provider specific parts (e.g. APIs) taking part in
 * the generic AI operations in the application.
 * 
 * @param <I> the provider's AiInfo type
 */
public interface AiProvider<I extends AiInfo<I>> {
    
    /**
     * Get the API instance for the provider
     * 
     * @return the api instance
     */
    id1328539780 getApi();

    /**
     * Get the provider's name
     * 
     * @return the provider's name
     */
    String getName();

    /**
     * Range check on an info index; a caller can use it before newInfo.
     */
    boolean isValidIndex(int idx);

    I newInfo(int idx, SpiderConfigPersistableState spiderConfig);

    /**
     * Provides the storage for the given results.
     * 
     * @param results the results
     * @return the storage
     */
    uk.co.mivotor.seospider.storage.id34641993 getStorage(id885530530 results);

    /**
     * Returns the filter keys for the given configuration
     * 
     * @param spiderConfig the configuration
     * @return the filter keys
     */
    List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState spiderConfig);

    /**
     * Supplies an empty result instance for the provider to fill.
     */
    PromptResult createResult();

    /**
     * Returns the provider's settings implementation
     * 
     * @param spiderConfig the active configuration
     * @return the AI config instance
     */
    AbstractAiConfig getConfig(SpiderConfigPersistableState spiderConfig);
    
    /**
     * Returns the provider's default settings implementation
     * 
     * @return the setting
     */
    AbstractAiConfig getDefaultConfig();

    /**
     * Returns the validator that AbstractAiService.checkInfo runs first, before any prompt-target
     * check.
     */
    id34641993<I> getValidator(I info);

    /**
     * A description for a setting.
     * 
     * @param setting the setting
     * @return the description
     */
    String getDescription(id461290511 setting);

    /**
     * Transforms the raw prompt before sending it. By default the raw prompt
     * is returned unchanged.
     * 
     * @param raw the raw prompt
     * @param info the AiInfo the prompt belongs to
     * @return the prompt to send
     */
    default String formatPrompt(final String raw, final I info) {
        // Providers override this to alter the prompt text; the default sends it unchanged.
        return raw;
    }

    /** 
     * Returns the provider's service state.
     * 
     * @return state as a Json string
     */
    String getStateJson();

    /** 
     * Provides a collection of headers required for the provider.
     * 
     * @param setting The setting the headers are for.
     * @param value The value to use in the headers.
     * @return Collection of HTTP headers
     */
    Collection<HttpHeader> getHeaders(id461290511 setting, String value);

    /**
     * Get a generic helper instance to carry out common AI operations.
     * 
     * @return the helper
     */
    id787433180<I> getHelper();

    /**
     * Provides a settings validation.
     * 
     * @param filters The scheduler value to validate against.
     * @param config All configuration.
     * 
     * @return a Result instance
     */
    id225161826 validate(
        uk.co.mivotor.seospider.scheduler.id787433180<?> filters,
        id1205668862 config
    );

    /**
     * Provides the provider's list of errors.
     * 
     * @return the errors
     */
    List<uk.co.mivotor.utils.f.id> getErrors();

    /**
     * Provides the name of the provider's settings in the configuration.
     * 
     * @param config the configuration
     * @return the name of the setting block in the configuration
     */
    String getSettingsName(id1205668862 config);
    
    /**
     * Looks up the configuration entry backing a setting, the same key passed to getDescription
     * and getHeaders.
     */
    seo.spider.config.id228487395 getSetting(id461290511 setting);

    /** 
     * Accepts a visitor, which runs the operation for this provider's type.
     * 
     * @param visitor the visitor that will run the operation
     */
    void register(AiVisitor visitor);
}
