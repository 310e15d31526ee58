/*
 * Queues OpenAI requests for crawled pages and paces them by configuration and by the reset times
 * that replies report. It extends AbstractAiProvider with a concurrency limit of 10 and a
 * relevance filter for followed pages with a status class of 2. processResponse parses each reply
 * it receives and stores the latest reset delay in nextAvailableTime. getRateLimitDelay returns
 * the larger of that delay and the interval from the slowest provider rate among the configured
 * infos.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.function.Supplier;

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

final class OpenAiRateLimitedService extends AbstractAiProvider {

    /**
     * Delay in ms used when no provider rate applies; it starts at the configured interval and
     * each processed reply replaces it.
     */
    private long nextAvailableTime;

    OpenAiRateLimitedService(Supplier<StringPool> stringPool, SpiderConfig config) {
        super(AiProviders.getOpenAi(), stringPool, config);
        // Seeding the delay here makes the first requests follow configuration before any reply
        // has reported reset times.
        nextAvailableTime = computeRequestIntervalMs();
    }

    @Override
    public int getConcurrencyLimit() {
        return 10;
    }

    @Override
    public long getRateLimitDelay() {
        // Maps each configured info to its provider and keeps the lowest rate other than -1, which
        // gives the longest interval; chat (-1) plus image (7) gives 7, and all -1 gives -1.
        final int requestsPerMinute = config.getContentConfig()
                .streamInfos()
                .map(OpenAiProviders::forInfo)
                .map(provider -> provider.requestsPerMinute(config.getExcludeManager()))
                .filter(s -> s != -1)
                .min(Integer::compare)
                .orElse(-1);

        if (requestsPerMinute != -1) {
            // Integer division, so 7 rpm gives 8571 ms; the larger value wins, so a stored reset
            // of 20000 ms would override it.
            final int requestIntervalMs = 60000 / requestsPerMinute;
            return Math.max(requestIntervalMs, nextAvailableTime);
        }

        return nextAvailableTime;
    }

    /**
     * Reads the reset values for tokens and requests from the response so the rate limit delay can follow them.
     *
     * @param response the raw response of this request.
     */
    @Override
    protected PromptResult processResponse(final String response) {
        final var result = new OpenAiPromptResult();
        result.fromJson(response);

        final OpenAiRateLimitVals vals = result.getRateLimitVals();
        final long requestsReset = vals.getResetRequestsMs();
        final long tokensReset = vals.getResetTokensMs();

        // When both resets are known, wait for the later one, so tokens 1200 and requests 800 give
        // 1200. When only the token reset is known, use it. Otherwise, including when only the
        // request reset is known, fall back to the configured interval.
        if (tokensReset != -1 && requestsReset != -1) {
            nextAvailableTime = Math.max(tokensReset, requestsReset);
        } else if (tokensReset != -1) {
            nextAvailableTime = tokensReset;
        } else {
            nextAvailableTime = computeRequestIntervalMs();
        }

        return new PromptResult(result.getPromptIdx(), result.getContent(), result.isError());
    }

    @Override
    protected boolean supportsImages() {
        // Image support turns on once at least one image model is configured.
        return config.getContentConfig().getImageModelCount() != 0;
    }

    @Override
    protected boolean isRelevant(final AbstractCacheableData data) {
        // Any OpenAI info whose content type applies to this page counts as a selected model.
        boolean isOpenAiRLModelSelected = data.getContext().getPersistableState().getOpenAiConfig().streamInfos().anyMatch(providers ->
                providers.getContentType().appliesTo(AiProviders.getOpenAi(), data));

        // The cast requires data to be a LinkRecord, or a ClassCastException is thrown; the page
        // must also be followed and have a status class of 2.
        return data.isFollow() && isOpenAiRLModelSelected
                && StatusCodes.statusClass((LinkRecord) data) == 2;
    }

    private int computeRequestIntervalMs() {
        final int rpm = config.getExcludeManager().getOpenAiAdvancedConfig().getRequestsPerMinute();
        // 60.0 forces floating division: 120 rpm gives 500 ms and 7 gives 8571. Zero gives
        // Infinity, which the int cast turns into Integer.MAX_VALUE.
        return (int) (60.0 / rpm * 1000);
    }

    @Override
    protected AbstractAiConfig getConfig() {
        return config.getContentConfig();
    }

    @Override
    protected AbstractAiInfo createInfo(final SpiderConfigPersistableState state, final int number) {
        return state.getOpenAiConfig().getInfo(number);
    }
}
