/*
 * Schedules Gemini prompts during a crawl: it is active only when at least one Gemini prompt
 * exists, paces its start from the strictest per-minute limit among the prompts' formats, and
 * accepts only followed 2xx pages that match a prompt's content type. Raw result JSON is turned
 * into a PromptResult through fromJson2, and prompt info is read from the Gemini config by index.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.ai.AbstractAiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.storage.Normaliser;

final class GeminiRateLimitedProvider extends AbstractAiProvider {

    GeminiRateLimitedProvider(
        final Supplier<Normaliser> n,
        final SpiderConfig c
    ) {
        super(AiProviders.gemini(), n, c);
    }

    @Override
    protected final boolean isSupported() {
        return config.getGeminiConfig().getPromptCount() != 0;
    }

    @Override
    public final long getStartTime() {
        // 60000 ms divided by the lowest per-minute limit across the prompts' formats: limits 30
        // and 60 give 2000 ms, and with no prompts the fallback 15 gives 4000 ms. The division is
        // integer, so 7 gives 8571, and a limit of 0 throws ArithmeticException.
        return 60000 / config.getGeminiConfig()
            .promptStream()
            .map(FormatRegistry::selectFormat)
            .map(this::tokenLimit)
            .min(Integer::compare)
            .orElse(15);
    }

    @Override
    public final int pendingCount() {
        // Fixed at 10 whatever the config holds.
        return 10;
    }

    @Override
    protected final PromptResult createResult(final String result) {
        final var res = new PromptResult();
        res.fromJson2(result);
        return res;
    }

    @Override
    protected final boolean acceptsResult(final AbstractLink src) {
        // One prompt whose content type matches the page is enough.
        final boolean anyMatch = src.getOwner()
            .getConfig()
            .getGeminiConfig()
            .promptStream()
            .anyMatch(x -> x.getContentType().matchesSpiderUrl(AiProviders.gemini(), src));
        // This also requires the source to be followed and its status class to equal 2 (2xx); the
        // cast assumes the source is a PageRecord.
        return !src.isNofollow()
            && anyMatch
            && DataChecks.statusClass((PageRecord)src) == 2;
    }

    /**
     * Asks the format for its per-minute limit, which getStartTime divides into one minute.
     */
    private int tokenLimit(final AiProvider2<GeminiInfo> f) {
        return f.getMaxTokens(config.getExcludeConfig());
    }

    @Override
    protected final AbstractAiConfig getConfig() {
        return config.getGeminiConfig();
    }

    @Override
    protected final AbstractAiInfo createInfo(final SpiderConfigPersistableState c, final int i) {
        return c.getGeminiConfig().getPrompt(i);
    }
}
