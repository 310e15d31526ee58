/*
 * Paces OpenAI requests per minute. Each parsed reply updates nextAllowedMillis. With auto RPM on,
 * the value comes from the reply's rate-limit reset times; otherwise it comes from the configured
 * maximum requests per minute. getStartTime returns that delay, or a slower one implied by a
 * prompt provider's getMaxTokens. acceptsResult decides which crawled links get prompts.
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
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * RPM limit refresh cycle.
 */
final class OpenAiRateLimitedProvider extends AbstractAiProvider {

    /**
     * Initialised after the superclass constructor has set config, which computeDelayMillis reads;
     * for example, 120 requests per minute gives 500 ms.
     */
    private long nextAllowedMillis = computeDelayMillis();

    OpenAiRateLimitedProvider(Supplier<Normaliser> normaliser, SpiderConfig config) {
        super(AiProviders.openAi(), normaliser, config);
    }

    @Override
    public int pendingCount() {
        return 10;
    }

    @Override
    public long getStartTime() {
        // Takes the smallest getMaxTokens over the configured prompts' providers, skipping -1.
        // With an image generation prompt (7) this gives 60,000 / 7 = 8571 ms, and the larger of
        // that and nextAllowedMillis is used.
        int lowestTokenCount = config.getOpenAiConfig().promptStream()
                .map(OpenAiProviders::providerFor)
                .map(provider -> provider.getMaxTokens(config.getExcludeConfig()))
                .filter(count -> count != -1)
                .min(Integer::compare)
                .orElse(-1);

        if (lowestTokenCount != -1) {
            long computed = 60_000 / lowestTokenCount;
            return Math.max(computed, nextAllowedMillis);
        }

        return nextAllowedMillis;
    }

    @Override
    protected PromptResult createResult(String jsonText) {
        OpenAiPromptResult promptResult = new OpenAiPromptResult();
        promptResult.fromJson2(jsonText);

        // A reset time of -1 means the reply carried none; for example, tokens at 2000 ms and
        // requests at 500 ms give a 2000 ms delay.
        if (config.getExcludeConfig().getOpenAiAdvancedConfig().isUseAutoRpm()) {
            OpenAiRateLimitVals limitVals = promptResult.getRateLimitVals();
            long tokenResetCycle = limitVals.getResetTokensMs();
            long requestResetCycle = limitVals.getResetRequestsMs();
            long delay;

            if (tokenResetCycle != -1L && requestResetCycle != -1L) {
                // Use whichever is slower
                delay = Math.max(tokenResetCycle, requestResetCycle);
            } else if (requestResetCycle != -1L) {
                delay = requestResetCycle;
            } else if (tokenResetCycle != -1L) {
                delay = tokenResetCycle;
            } else {
                // No rate limit reset info in the prompt result, so use what is specified in config as a backup
                delay = computeDelayMillis();
            }

            nextAllowedMillis = delay;
        } else {
            nextAllowedMillis = computeDelayMillis();
        }

        // Only the index, content and error flag are passed on; the rate-limit values stay here.
        return new PromptResult(promptResult.getPromptIdx(), promptResult.getContent(), promptResult.isError());
    }

    @Override
    protected boolean isSupported() {
        // Active only when at least one OpenAI prompt is configured.
        return config.getOpenAiConfig().getPromptCount() != 0;
    }

    @Override
    protected boolean acceptsResult(AbstractLink link) {
        final boolean matchesPromptConfig =
            link.getOwner().getConfig().getOpenAiConfig().promptStream()
                .anyMatch(info -> info.getContentType().matchesSpiderUrl(AiProviders.openAi(), link));

        // The link must be followed, match some prompt's content type under the link owner's
        // config, and be in status class 2. The PageRecord cast only runs once the first two
        // checks pass.
        return !link.isNofollow() && matchesPromptConfig && DataChecks.statusClass((PageRecord) link) == 2;
    }

    private int computeDelayMillis() {
        // A maximum of 0 gives 60.0 / 0 = infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        return (int) (60.0 / config.getExcludeConfig().getOpenAiAdvancedConfig().getMaxRequestsPerMinute() * 1000);
    }

    @Override
    protected AbstractAiConfig getConfig() {
        return config.getOpenAiConfig();
    }

    @Override
    protected AbstractAiInfo createInfo(SpiderConfigPersistableState configState, int index) {
        // Reads the prompt from the given persisted state rather than from the live config.
        return configState.getOpenAiConfig().getPrompt(index);
    }
}
