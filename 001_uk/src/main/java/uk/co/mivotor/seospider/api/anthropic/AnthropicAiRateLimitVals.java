/*
 * Holds twelve rate-limit figures from Anthropic response headers: the limit, remaining amount and
 * reset time for input tokens, output tokens, requests and tokens. Each header is parsed on its
 * own, and a field keeps -1 when its header is blank or fails to parse, so -1 means not known.
 * Counts go through Long.parseLong, while reset headers are turned from RFC 3339 timestamps into
 * epoch milliseconds. Instances are serialised as part of AnthropicAiPromptResult, and equals and
 * hashCode cover all twelve fields.
 */
package uk.co.mivotor.seospider.api.anthropic;

import java.io.Serializable;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.function.LongConsumer;
import java.util.function.ToLongFunction;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.headers.HttpHeaders;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Contains rate limit values for Anthropic API.
 */
public final class AnthropicAiRateLimitVals implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LogManager.getLogger(AnthropicAiRateLimitVals.class);

    /**
     * The maximum number of input tokens allowed.
     */
    private static final String INPUT_TOKENS_LIMIT_HEADER = "anthropic-ratelimit-input-tokens-limit";

    /**
     * The number of input tokens remaining.
     */
    private static final String INPUT_TOKENS_REMAINING_HEADER = "anthropic-ratelimit-input-tokens-remaining";

    /**
     * The time when the input tokens rate limit resets, provided in RFC 3339 format.
     */
    private static final String INPUT_TOKENS_RESET_HEADER = "anthropic-ratelimit-input-tokens-reset";

    /**
     * The maximum number of output tokens allowed.
     */
    private static final String OUTPUT_TOKENS_LIMIT_HEADER = "anthropic-ratelimit-output-tokens-limit";

    /**
     * The number of output tokens remaining.
     */
    private static final String OUTPUT_TOKENS_REMAINING_HEADER = "anthropic-ratelimit-output-tokens-remaining";

    /**
     * The time when the output tokens rate limit resets, provided in RFC 3339 format.
     */
    private static final String OUTPUT_TOKENS_RESET_HEADER = "anthropic-ratelimit-output-tokens-reset";

    /**
     * The maximum number of requests allowed.
     */
    private static final String REQUESTS_LIMIT_HEADER = "anthropic-ratelimit-requests-limit";

    /**
     * The number of requests remaining.
     */
    private static final String REQUESTS_REMAINING_HEADER = "anthropic-ratelimit-requests-remaining";

    /**
     * The time when the request rate limit resets, provided in RFC 3339 format.
     */
    private static final String REQUESTS_RESET_HEADER = "anthropic-ratelimit-requests-reset";

    /**
     * The maximum number of tokens allowed.
     */
    private static final String TOKENS_LIMIT_HEADER = "anthropic-ratelimit-tokens-limit";

    /**
     * The number of tokens remaining.
     */
    private static final String TOKENS_REMAINING_HEADER = "anthropic-ratelimit-tokens-remaining";

    /**
     * The time when the tokens rate limit resets, provided in RFC 3339 format.
     */
    private static final String TOKENS_RESET_HEADER = "anthropic-ratelimit-tokens-reset";

    /**
     * -1 marks a value the response did not supply; it is replaced only by a successful parse.
     */
    private long mInputTokensLimit = -1;
    private long mInputTokensRemaining = -1;
    /**
     * Reset fields hold an absolute time in epoch milliseconds, not a duration.
     */
    private long mInputTokensReset = -1;
    private long mOutputTokensLimit = -1;
    private long mOutputTokensRemaining = -1;
    private long mOutputTokensReset = -1;
    private long mRequestsLimit = -1;
    private long mRequestsRemaining = -1;
    private long mRequestsReset = -1;
    private long mTokensLimit = -1;
    private long mTokensRemaining = -1;
    private long mTokensReset = -1;

    /**
     * Keeps all twelve values at -1; AnthropicAiPromptResult uses this as its default.
     */
    AnthropicAiRateLimitVals() {

    }
    /**
     * Each call works alone, so one missing or bad header leaves only its own field at -1. For
     * example, a limit header of "50" sets 50, while "abc" makes parseLong throw, the error is
     * logged and the field stays -1.
     */
    AnthropicAiRateLimitVals(final HttpHeaders pHeaders) {
        parseHeader(pHeaders, INPUT_TOKENS_LIMIT_HEADER, Long::parseLong,
            pInputTokensLimit -> mInputTokensLimit = pInputTokensLimit);
        parseHeader(pHeaders, INPUT_TOKENS_REMAINING_HEADER, Long::parseLong,
            pInputTokensRemaining -> mInputTokensRemaining = pInputTokensRemaining);
        parseHeader(pHeaders, INPUT_TOKENS_RESET_HEADER, AnthropicAiRateLimitVals::parseRfc3339,
            pInputTokensReset -> mInputTokensReset = pInputTokensReset);
        parseHeader(pHeaders, OUTPUT_TOKENS_LIMIT_HEADER, Long::parseLong,
            pOutputTokensLimit -> mOutputTokensLimit = pOutputTokensLimit);
        parseHeader(pHeaders, OUTPUT_TOKENS_REMAINING_HEADER, Long::parseLong,
            pOutputTokensRemaining -> mOutputTokensRemaining = pOutputTokensRemaining);
        parseHeader(pHeaders, OUTPUT_TOKENS_RESET_HEADER, AnthropicAiRateLimitVals::parseRfc3339,
            pOutputTokensReset -> mOutputTokensReset = pOutputTokensReset);
        parseHeader(pHeaders, REQUESTS_LIMIT_HEADER, Long::parseLong,
            pRequestsLimit -> mRequestsLimit = pRequestsLimit);
        parseHeader(pHeaders, REQUESTS_REMAINING_HEADER, Long::parseLong,
            pRequestsRemaining -> mRequestsRemaining = pRequestsRemaining);
        parseHeader(pHeaders, REQUESTS_RESET_HEADER, AnthropicAiRateLimitVals::parseRfc3339,
            pRequestsReset -> mRequestsReset = pRequestsReset);
        parseHeader(pHeaders, TOKENS_LIMIT_HEADER, Long::parseLong,
            pTokensLimit -> mTokensLimit = pTokensLimit);
        parseHeader(pHeaders, TOKENS_REMAINING_HEADER, Long::parseLong,
            pTokensRemaining -> mTokensRemaining = pTokensRemaining);
        parseHeader(pHeaders, TOKENS_RESET_HEADER, AnthropicAiRateLimitVals::parseRfc3339,
            pTokensReset -> mTokensReset = pTokensReset);
    }

    /**
     * Only these three values are exposed; the others are visible only through toString, equals
     * and hashCode.
     */
    public long getInputTokensReset() {
        return mInputTokensReset;
    }

    public long getRequestsReset() {
        return mRequestsReset;
    }

    public long getRequestsLimit() {
        return mRequestsLimit;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("AnthropicAiRateLimitVals", this)
            .append("mInputTokensLimit", mInputTokensLimit)
            .append("mInputTokensRemaining", mInputTokensRemaining)
            .append("mInputTokensReset", mInputTokensReset)
            .append("mOutputTokensLimit", mOutputTokensLimit)
            .append("mOutputTokensRemaining", mOutputTokensRemaining)
            .append("mOutputTokensReset", mOutputTokensReset)
            .append("mRequestsLimit", mRequestsLimit)
            .append("mRequestsRemaining", mRequestsRemaining)
            .append("mRequestsReset", mRequestsReset)
            .append("mTokensLimit", mTokensLimit)
            .append("mTokensRemaining", mTokensRemaining)
            .append("mTokensReset", mTokensReset)
            .toString();
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO){
            return true;
        }
        if (!(pO instanceof AnthropicAiRateLimitVals)){
            return false;
        }
        AnthropicAiRateLimitVals that = (AnthropicAiRateLimitVals) pO;
        // Every one of the twelve fields must match, including the -1 markers.
        return mInputTokensLimit == that.mInputTokensLimit
            && mInputTokensRemaining == that.mInputTokensRemaining
            && mInputTokensReset == that.mInputTokensReset
            && mOutputTokensLimit == that.mOutputTokensLimit
            && mOutputTokensRemaining == that.mOutputTokensRemaining
            && mOutputTokensReset == that.mOutputTokensReset
            && mRequestsLimit == that.mRequestsLimit
            && mRequestsRemaining == that.mRequestsRemaining
            && mRequestsReset == that.mRequestsReset
            && mTokensLimit == that.mTokensLimit
            && mTokensRemaining == that.mTokensRemaining
            && mTokensReset == that.mTokensReset;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(mInputTokensLimit)
            .append(mInputTokensRemaining)
            .append(mInputTokensReset)
            .append(mOutputTokensLimit)
            .append(mOutputTokensRemaining)
            .append(mOutputTokensReset)
            .append(mRequestsLimit)
            .append(mRequestsRemaining)
            .append(mRequestsReset)
            .append(mTokensLimit)
            .append(mTokensRemaining)
            .append(mTokensReset)
            .toHashCode();
    }

    /**
     * ISO_OFFSET_DATE_TIME requires an offset such as Z or +01:00. A timestamp without one fails
     * to parse, is logged, and gives -1, the same as a missing header. Any precision finer than a
     * millisecond is truncated by toEpochMilli.
     */
    static long parseRfc3339(final String pRfc3339Timestamp) {
        long eParsedTime = -1;
        try {
            // -1 is returned when the timestamp can't be parsed
            final OffsetDateTime odt = OffsetDateTime.parse(pRfc3339Timestamp, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            final Instant instant = odt.toInstant();
            eParsedTime = instant.toEpochMilli();
        } catch (DateTimeParseException exp) {
            LOGGER.error("Failed to parse rfc3339Timestamp {}, {}", pRfc3339Timestamp, exp.getLocalizedMessage());
        }
        return eParsedTime;
    }

    private static void parseHeader(
        HttpHeaders pHeaders, final String pHeaderName, final ToLongFunction<String> pStrToLong, final LongConsumer pNamedSetter) {
        // A blank value is treated as not sent, and the field keeps its default.
        final String token = pHeaders.getFirstHeader(pHeaderName);
        if (token.isBlank()) {
            return;
        }
        try {
            // NumberFormatException from parseLong is an IllegalArgumentException and is caught
            // here, leaving the field unchanged. Reset parsing never throws to this point, because
            // parseRfc3339 catches its own error and passes -1 to the setter.
            pNamedSetter.accept(pStrToLong.applyAsLong(token));
        } catch (IllegalArgumentException e) {
            LOGGER.fatal("Failed to parse a string of {} for header {}", token, pHeaderName, e);
        }
    }
}
