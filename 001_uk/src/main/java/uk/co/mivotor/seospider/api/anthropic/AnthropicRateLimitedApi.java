/*
 * Anthropic prompt provider that decides which pages get sent and adapts the wait between requests
 * to the rate-limit values that come back with each result. acceptsResult filters pages, and
 * createResult parses each JSON result and recomputes currentRateLimitMs. getStartTime exposes
 * that value, so each new result changes the delay it reports afterwards. The prompts themselves
 * come from the Anthropic section of the spider configuration.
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
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.Normaliser;

public class AnthropicRateLimitedApi extends AbstractAiProvider {
    private static final Logger LOGGER = LogManager.getLogger(AnthropicRateLimitedApi.class);

    /**
     * 1200 ms equals 60000 / 50, the spacing for 50 requests per minute.
     */
    private long currentRateLimitMs = 1200; // seed with some basic values

    AnthropicRateLimitedApi(Supplier<Normaliser> normaliserSupplier, SpiderConfig config) {
        super(AiProviders.anthropic(), normaliserSupplier, config);
    }

    @Override
    protected final boolean isSupported() {
        // Enabled only when at least one Anthropic prompt is configured.
        return config.getAnthropicConfig().getPromptCount() != 0;
    }

    @Override
    protected final boolean acceptsResult(AbstractLink data) {
        boolean supports = data.getOwner().getConfig().getAnthropicConfig().promptStream()
                .anyMatch(ai -> ai.getContentType().matchesSpiderUrl(AiProviders.anthropic(), data));
        // A page is accepted only when it is followed, at least one configured prompt matches
        // its content type, and its status class is 2 (2xx).
        return !data.isNofollow()
                && supports
                && DataChecks.statusClass((PageRecord) data) == 2;
    }

    @Override
    protected final AbstractAiConfig getConfig() {
        return this.config.getAnthropicConfig();
    }

    @Override
    protected final AbstractAiInfo createInfo(SpiderConfigPersistableState config, int idx) {
        return config.getAnthropicConfig().getPrompt(idx);
    }

    @Override
    protected final PromptResult createResult(String jsonResult) {
        AnthropicAiPromptResult resp = new AnthropicAiPromptResult();
        resp.fromJson2(jsonResult);

        AnthropicAiRateLimitVals vals = resp.getRateLimitVals();
        long requestsPerMinute = vals.getRequestsLimit();

        // Reset to the default on every result, so a limit from an earlier result never carries
        // over.
        currentRateLimitMs = 1200;
        // base the wait time on the advertised limit, expressed in requests per minute
        if (0 < requestsPerMinute && requestsPerMinute <= 4000) {
            // For example, 50 requests per minute gives 60 / 50 * 1000 = 1200 ms and 4000 gives 15
            // ms; zero, negative or larger limits keep 1200.
            currentRateLimitMs = (long) (60 / (double) requestsPerMinute * 1000L);
        }

        long now = System.currentTimeMillis();
        // The reset values are treated as epoch-millisecond times, so subtracting now gives how
        // long until each window reopens.
        long resetTokensMs = vals.getInputTokensReset() - now;
        long resetRequestMs = vals.getRequestsReset() - now;
        if (isValidDelay(resetTokensMs) && isValidDelay(resetRequestMs)) {
            // When both resets fall within the next minute the longer one wins and overrides the
            // per-minute figure; for example, tokens resetting in 800 ms and requests in 3000 ms
            // gives 3000.
            currentRateLimitMs = Math.max(resetTokensMs, resetRequestMs);
        }

        LOGGER.debug("{}. resetTokenMs:{}, resetRequestMs:{}. Setting rate limit ms to {}", vals, resetTokensMs, resetRequestMs, currentRateLimitMs);

        return new PromptResult(resp.getPromptIdx(), resp.getContent(), resp.isError());
    }

    private static boolean isValidDelay(long delay) {
        // only positive delays below one minute are accepted
        return 0 < delay && delay < 60000L;
    }

    @Override
    public final long getStartTime() {
        return currentRateLimitMs;
    }

    @Override
    public final int pendingCount() {
        // A fixed value of 10, independent of configuration.
        return 10;
    }
}
