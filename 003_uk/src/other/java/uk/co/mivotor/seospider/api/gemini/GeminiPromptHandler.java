/*
 * Adapts the shared AI provider base to Gemini: it caps concurrency at ten and spaces requests by
 * the smallest limit among the active models' builders. It queues only internal links whose status
 * class is 2 and whose owner has an active Gemini prompt applicable to them. PromptResult parses
 * each raw response. Live settings come from the Gemini section of the spider config, and
 * per-index infos come from the persisted state.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;

import uk.co.mivotor.seospider.api.ai.AbstractAiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.storage.Normaliser;

final class GeminiPromptHandler extends AbstractAiProvider {
    GeminiPromptHandler(Supplier<Normaliser> storage, SpiderConfig config) {
        super(AiProviders.gemini(), storage, config);
    }

    @Override
    public int getMaxConcurrency() {
        return 10;
    }

    @Override
    public long getRequestDelay() {
        // one minute spread over the lowest per-minute limit of the active models
        var reqs = config.getGeminiConfig().getActiveInfos()
                .map(FormatRegistry::selectFormat)
                .map(this::getTokenLimit)
                .min(Integer::compare)
                .orElse(15);

        // For example, a smallest limit of 30 gives 60000 / 30 = 2000 ms between requests, and
        // with no active infos the fallback of 15 gives 4000 ms.
        return (60 * 1000) / reqs;
    }

    @Override
    protected PromptResult createResult(String api) {
        var result = new PromptResult();
        result.fromJson2(api);
        return result;
    }

    @Override
    protected boolean isSupported() {
        // The handler counts as supported only while at least one Gemini prompt is configured.
        return config.getGeminiConfig().getPromptCount() != 0;
    }

    @Override
    protected boolean isRelevant(AbstractLink data) {
        // The check uses the config of the link's owner, not this handler's config field.
        var isEnabled = data.getOwner().getConfig().getGeminiConfig().getActiveInfos()
                .anyMatch(c -> c.getContentType().isApplicable(AiProviders.gemini(), data));
        // Short-circuiting means the PageRecord cast and status lookup are reached only for
        // internal links that have an applicable prompt.
        return data.isInternal() && isEnabled && DataChecks.statusClass((PageRecord) data) == 2;
    }

    /**
     * Resolves the limit through the builder's getMaxTokens with the system config;
     * getRequestDelay uses it as the per-minute divisor.
     */
    private int getTokenLimit(AiProvider2<GeminiInfo> parser) {
        return parser.getMaxTokens(config.getSystemConfig());
    }

    @Override
    protected AbstractAiConfig getConfig() {
        return config.getGeminiConfig();
    }

    @Override
    protected AbstractAiInfo createInfo(SpiderConfigPersistableState persistableState, int index) {
        return persistableState.getGeminiConfig().getInfo(index);
    }
}
