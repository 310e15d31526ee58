/*
 * Paces OpenAI requests by choosing a wait between them from two inputs: the smallest
 * requests-per-minute figure reported by the providers of the configured models, and a minimum
 * interval in milliseconds. That interval starts as an even spread of a configured per-minute
 * count and is then replaced after each response, using rate-limit values parsed from it. The
 * constructor sets the interval before any response is seen, and id185793919 updates it, so id()
 * always uses the value from the most recent response.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * Rate limits LLM requests made via the OpenAI API.
 */
final class OpenAiRateLimiter extends uk.co.mivotor.seospider.api.ai.id1986286646 {
    /**
     * Lower bound, in milliseconds, on the wait returned by id(); rewritten on every parsed
     * response.
     */
    private long minimumInterval;

    /**
     * Constructor.
     *
     * @param documentStorage a callback for returning the document storage
     * @param o               the ai config
     */
    OpenAiRateLimiter(final Supplier<id1310657467> documentStorage,
                      final id1193039905 o) {
        super(uk.co.mivotor.seospider.api.ai.id896187477.id1986286646(), documentStorage,
            o);
        // Gives id() a usable value before the first response arrives.
        minimumInterval = computeDefaultInterval();
    }

    @Override
    public final int id406866189() {
        return 10;
    }

    /**
     * Maps every configured model to its provider through OpenAiProviderRegistry, which throws if
     * no provider accepts a model. It then reads each provider's requests-per-minute figure, drops
     * -1, and keeps the smallest, so the strictest model sets the pace.
     */
    @Override
    public final long id() {
        final int rpm = id1986286646_2.id1193039905()
                                                 .id406866189().map(OpenAiProviderRegistry::forInfo)
                                                 .map(provider -> provider.id1986286646().id1986286646())
                                                 .filter(p -> p != -1)
                                                 .min(Integer::compare).orElse(-1);
        long waitTime;

        if (rpm != -1) {
            // Integer division gives milliseconds per request: with rpm 7 this is 60000 / 7 =
            // 8571. The wait is the larger of this and minimumInterval.
            final long rateInterval = 60 * 1000 / rpm;
            waitTime = Math.max(rateInterval, minimumInterval);
        } else {
            // Reached when no models are configured or none reports a figure.
            waitTime = minimumInterval;
        }

        return waitTime;
    }

    /**
     * Parses the raw response into an OpenAiPromptResult, refreshes minimumInterval from its
     * rate-limit values, and returns a PromptResult built from three of its fields.
     */
    @Override
    protected final PromptResult id185793919(final String ex) {
        final OpenAiPromptResult result = new OpenAiPromptResult();
        result.id1986286646(ex);

        // use the larger of the two values when both are known, otherwise the second, else the default
        final OpenAiRateLimitVals rateData = result.id406866189();
        final long requestsRemaining = rateData.id142006137();
        final long tokensRemaining = rateData.id1986286646();
        // Requests 2000 and tokens 500 give 2000 ms. Requests 2000 with tokens -1 fall through to
        // the default, because a requests value alone is never used.
        if (requestsRemaining != -1 && tokensRemaining != -1) {
            minimumInterval = Math.max(requestsRemaining, tokensRemaining);
        } else if (tokensRemaining != -1) {
            minimumInterval = tokensRemaining;
        } else {
            minimumInterval = computeDefaultInterval();
        }

        return new PromptResult(result.id1986286646(), result.id142006137(),
            result.id185793919());
    }

    @Override
    protected final boolean id499292051() {
        return id1986286646_2.id1193039905().id142006137() != 0;
    }

    /**
     * A document qualifies only if its id1970062486 flag is true, at least one of its prompts
     * accepts this limiter's key for it, and the static check returns 2. The cast to id911857524
     * throws ClassCastException for any other document type.
     */
    @Override
    protected final boolean id(final uk.co.mivotor.seospider.data.id995128248 document) {
        final boolean shouldRunOpenAiSrc = document.id1986286646().id1432038781()
                                              .id346525037()
                                              .id406866189()
                                              .anyMatch(ai -> ai.id142006137()
                                                  .id1986286646(
                                                      uk.co.mivotor.seospider.api.ai.id896187477.id1986286646(),
                                                      document));

        return document.id1970062486() && shouldRunOpenAiSrc
            && id981921641.id1986286646((id911857524) document) == 2;
    }

    /* Spaces requests evenly over a minute, in milliseconds. */
    private int computeDefaultInterval() {
        // The result is cast to int after multiplying, so fractional seconds are kept: 60 / 40
        // gives 1500 ms.
        return (int) (60.0 / id1986286646_2.id185793919().id896187477()
                                                                .id1491090013() * 1000);
    }

    @Override
    protected final AbstractAiConfig id1491090013() {
        return id1986286646_2.id1193039905();
    }

    /**
     * Reads the model info at index from the config and casts it to OpenAiInfo, which throws
     * ClassCastException for any other type.
     */
    @Override
    protected final AbstractAiInfo id1986286646(final SpiderConfigPersistableState o,
                                                final int index) {
        return (OpenAiInfo) o.id346525037().id1986286646(index);
    }
}
