/*
 * Paces Anthropic AI requests for crawled pages in batches of 10. sendPrompt decodes the
 * serialized AnthropicAiPromptResult, recomputes the delay from its rate-limit values and returns
 * a plain PromptResult. getRateLimitMs then exposes that delay. The relevance and image checks,
 * driven by the Anthropic prompt config, decide which items are sent.
 */
package uk.co.mivotor.seospider.api.anthropic;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;

import uk.co.mivotor.seospider.api.ai.AbstractAiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.storage.StringPool;

public class AnthropicRateLimiter extends AbstractAiProvider {

    private static final Logger LOG = LogManager.getLogger(AnthropicRateLimiter.class);
    /**
     * Held per instance and rewritten on every sendPrompt call; 1200 ms is the fallback when no
     * usable limit is reported.
     */
    private long rateLimitMs = 1200;

    AnthropicRateLimiter(Supplier<StringPool> stringPoolSupplier, SpiderConfig config) {
        super(AiProviders.getAnthropic(), stringPoolSupplier, config);
    }

    @Override
    public int getBatchSize() {
        return 10;
    }

    @Override
    public long getRateLimitMs() {
        return rateLimitMs;
    }

    @Override
    protected PromptResult sendPrompt(String output) {
        AnthropicAiPromptResult response = new AnthropicAiPromptResult();
        response.fromJson2(output);
        final AnthropicRateLimits rateLimitVals = response.getRateLimitVals();

        final long requestsLimit = rateLimitVals.getRequestsLimit();
        // Reset first so a previous response's delay never carries over. With a limit of 50
        // requests, 60.0/50*1000 gives 1200 ms; with 1000 requests it gives 60 ms.
        rateLimitMs = 1200;
        if (requestsLimit > 0 && requestsLimit <= 4000) {
            // spread the per-minute request limit evenly
            rateLimitMs = (long)(60.0/requestsLimit * 1000);
        }

        // Reset values are treated as epoch milliseconds. If both resets fall 1 to 59999 ms ahead,
        // the longer wait replaces the limit-based value; for example, 5000 and 2000 give 5000 ms.
        final long currentMs = System.currentTimeMillis();
        final long resetTokenMs = rateLimitVals.getInputTokensReset() - currentMs;
        final long resetRequestMs = rateLimitVals.getRequestsReset() - currentMs;

        if (isValidResetMs(resetTokenMs) && isValidResetMs(resetRequestMs))
            rateLimitMs = Math.max(resetTokenMs, resetRequestMs);

        LOG.debug("{}. resetTokenMs:{}, resetRequestMs:{}. Setting rate limit ms to {}",
            rateLimitVals, resetTokenMs, resetRequestMs, rateLimitMs);

        return new PromptResult(response.getPromptIdx(), response.getContent(), response.isError());
    }

    @Override
    protected boolean supportsImages() {
        final AbstractAiConfig config = settings.getAnthropicSettings();
        return config.getMaxPrompts() != 0;
    }

    /**
     * An item qualifies only if it is followed, has a 2xx status, and at least one configured
     * Anthropic prompt's content type applies to it.
     */
    @Override
    protected boolean isRelevant(AbstractCacheableData item) {
        final boolean anthropicImages = item.getContext().getPersistableState().getAnthropicConfig().getInfoStream()
            .anyMatch(i-> i.getContentType().isApplicable(AiProviders.getAnthropic(), item));
        return item.isFollow() && anthropicImages
            && StatusCodes.statusClass((LinkRecord)item) == 2;
    }

    private static boolean isValidResetMs(long resetMs) {
        // only reset delays within the next minute are used
        return resetMs > 0 && resetMs < 60000;
    }

    @Override
    protected AbstractAiConfig getConfig() {
        return settings.getAnthropicSettings();
    }

    @Override
    protected AbstractAiInfo createInfo(SpiderConfigPersistableState config, int i) {
        return config.getAnthropicConfig().getInfo(i);
    }
}
