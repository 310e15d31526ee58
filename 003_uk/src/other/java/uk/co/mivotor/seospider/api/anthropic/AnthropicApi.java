/*
 * Connects Anthropic to the generic AI provider framework. It reports the API type, config
 * objects, storage, request headers and accepted image types, and it decides which AI filter slots
 * and prompt infos are active. Per-prompt request building goes to the handler that
 * AnthropicHandlerRegistry picks for an AnthropicInfo. The single AiApiClient in client handles
 * connection tests. Prompt slots are limited twice: by the 100-index filter range and by the
 * configured maximum prompt count.
 */
package uk.co.mivotor.seospider.api.anthropic;

import java.util.Collection;
import java.util.List;

import seo.spider.config.AiPageContentLimitsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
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
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.Verdict;

public final class AnthropicApi implements AiProvider {

    /**
     * Static base path shared by all instances; getEndpoint appends "models" to it and ignores the
     * system config it is passed.
     */
    private static String baseUrl = "https://api.anthropic.com/v1/";
    /**
     * Bound to this provider at construction; getConfigStore exposes it, and validateSchedule uses
     * it to test the stored key.
     */
    private final AiApiClient<AnthropicInfo> client = new AiApiClient<>(this);

    @Override
    public ApiRequest getType() {
        return API.API_ANTHROPIC;
    }

    @Override
    public String getName() {
        return getType().getName();
    }

    @Override
    public boolean isPromptSupported(int idx) {
        // Anthropic prompts occupy the 100 filter indexes starting at ANTHROPIC_FILTER_1
        final int anthropicOffset = SeoElementFilterKey.ANTHROPIC_FILTER_1.getIndex();
        return idx >= anthropicOffset && idx < anthropicOffset + 100;
    }

    @Override
    public ObjectStore getStorage(CrawlResults results) {
        return results.get(AiProviders.getAnthropic());
    }

    /**
     * Keeps only AI-tab keys inside the Anthropic index range whose priority is below the
     * configured maximum. With a maximum of 3, only priorities 0, 1 and 2 pass, and a maximum of 0
     * yields an empty list.
     */
    @Override
    public List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState config) {
        return SeoElementTab.keysFor(SeoElementTab.AI)
            .stream()
            .filter((key) -> isPromptSupported(key.getIndex()))
            .filter((s) -> s.getPriority() < config.getAnthropicConfig().getMaxPrompts())
            .toList();
    }

    @Override
    public PromptResult testConnection() {
        return new AnthropicAiPromptResult();
    }

    @Override
    public AbstractAiConfig getConfig(SpiderConfigPersistableState config) {
        return config.getAnthropicConfig();
    }

    @Override
    public AbstractAiConfig getDefaultConfig() {
        return new SpiderAnthropicConfig();
    }

    @Override
    public String getEndpoint(SystemLevelConfig agentConfig) {
        return baseUrl + "models";
    }

    @Override
    public String getTestUrl() {
        return "http://localhost:1234/crawl_loading_test_data/anthropic/response.php";
    }

    /**
     * The version is read from the advanced Anthropic config on every call, so a change there
     * applies to the next request built.
     */
    @Override
    public Collection<HttpHeader> buildHeaders(SystemLevelConfig agentConfig, String apiKey) {
        final String version = agentConfig.getAnthropicAiAdvancedConfig().getVersion();
        return List.of(new HttpHeader("x-api-key", apiKey), new HttpHeader("anthropic-version", version));
    }

    @Override
    public AiApiClient<AnthropicInfo> getConfigStore() {
        return client;
    }

    /**
     * Checks only when the schedule uses the API. Outside the sandbox, a blank stored secret key
     * fails with a localized message and no connection test. Otherwise, including sandbox runs
     * with a blank key, the key is tested through the client and that verdict is returned.
     */
    @Override
    public Verdict validateSchedule(ApiTaskData apiOpts, SpiderConfig cfg) {
        Verdict validated = Verdict.pass();
        if (apiOpts.isUseApi()) {
            if (!Environment.isSandbox() && AnthropicApiSettings.getSecretKey(cfg.getAppDataLocation()).isBlank()) {
                validated = Verdict.fail(Messages.get("scheduling.apiopts.missing_account_info"));
            } else {
                validated = client.testConnection(cfg, AnthropicApiSettings.getSecretKey(cfg.getAppDataLocation()));
            }
        }
        return validated;
    }

    @Override
    public List<ContentType2> getFeatures() {
        return List.of(ContentType2.JPEG, ContentType2.PNG, ContentType2.GIF, ContentType2.WEBP);
    }

    @Override
    public String getModelName(SpiderConfig cfg) {
        return AnthropicApiSettings.getSecretKey(cfg.getAppDataLocation());
    }

    @Override
    public AiPageContentLimitsConfig getSettings(SystemLevelConfig config) {
        return config.getAnthropicAiAdvancedConfig().getPageContentLimits();
    }

    @Override
    public void accept(AiProviderVisitor visitor) {
        visitor.finish();
    }

    /**
     * The cast requires an AnthropicInfo; the registry supplies the first handler that accepts it.
     */
    @Override
    public AiRequestBuilder getRequestBuilder(AiInfo info) {
        return AnthropicHandlerRegistry.findHandler((AnthropicInfo)info);
    }

    /**
     * Returns null for indexes at or beyond the configured maximum, so callers must handle null;
     * with a maximum of 2, index 2 gives null.
     */
    @Override
    public AbstractAiInfo newInfo(int i, SpiderConfigPersistableState config) {
        return i < config.getAnthropicConfig().getMaxPrompts()
            ? config.getAnthropicConfig().getInfo(i)
            : null;
    }

}
