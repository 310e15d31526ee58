/*
 * Holds OpenAI rate-limit figures read from x-ratelimit response headers so they can be stored
 * with a prompt result. The crawl-context constructor reads six headers through parseHeader. Four
 * are parsed as plain longs, and the two reset headers are turned into milliseconds by
 * parseDuration. A field whose header is blank or fails to parse keeps -1, so -1 means unknown.
 * Equality and hashing cover all six fields. The class is Serializable so it can be stored along
 * with a serialised prompt result.
 */
package uk.co.mivotor.seospider.api.openai;

import java.io.Serializable;
import java.util.function.LongConsumer;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.http.CrawlContext;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class OpenAiRateLimitVals implements Serializable {

    private static final Logger LOGGER =
        LogManager.getLogger(OpenAiRateLimitVals.class);

    // e.g. "1s", "6m0s"
    private static final Pattern DURATION_PATTERN =
        Pattern.compile("(?:(\\d+)m)?(?:(\\d+)(?:\\.(\\d+))?s)?(?:(\\d+)ms)?");

    private static final String LIMIT_TOKENS_HEADER =
        "x-ratelimit-limit-tokens";
    private static final String RESET_REQUESTS_HEADER =
        "x-ratelimit-reset-requests";
    private static final String LIMIT_REQUESTS_HEADER =
        "x-ratelimit-limit-requests";
    private static final String REMAINING_TOKENS_HEADER =
        "x-ratelimit-remaining-tokens";
    private static final String REMAINING_REQUESTS_HEADER =
        "x-ratelimit-remaining-requests";
    private static final String RESET_TOKENS_HEADER =
        "x-ratelimit-reset-tokens";

    private static final long serialVersionUID = 1L;

    // x-ratelimit-limit-tokens
    private long tokens = -1L;

    // x-ratelimit-reset-requests, converted to milliseconds
    private long resetRequestsMs = -1L;

    // x-ratelimit-limit-requests
    private long limitRequests = -1L;

    // x-ratelimit-remaining-tokens
    private long remainingTokens = -1L;

    // x-ratelimit-remaining-requests
    private long remainingRequests = -1L;

    // x-ratelimit-reset-tokens, converted to milliseconds
    private long resetTokensMs = -1L;

    /**
     * Leaves every field at -1; this is the state before any headers are read.
     */
    OpenAiRateLimitVals() {
        // Just provide default values.
    }

    OpenAiRateLimitVals(final CrawlContext context) {
        // Each header is parsed on its own, so a bad value in one leaves only that field at -1.
        parseHeader(context, LIMIT_TOKENS_HEADER,  Long::parseLong, //
                    num -> this.tokens = num);
        parseHeader(context, RESET_REQUESTS_HEADER, //
                    OpenAiRateLimitVals::parseDuration, //
                    ms -> this.resetRequestsMs = ms);
        parseHeader(context, LIMIT_REQUESTS_HEADER, Long::parseLong, //
                    num -> this.limitRequests = num);
        parseHeader(context, REMAINING_TOKENS_HEADER, Long::parseLong,
                    num -> this.remainingTokens = num);
        parseHeader(context, REMAINING_REQUESTS_HEADER, Long::parseLong,
                    num -> this.remainingRequests = num);
        parseHeader(context, RESET_TOKENS_HEADER,
                    OpenAiRateLimitVals::parseDuration,
                    ms -> this.resetTokensMs = ms);
    }

    /**
     *
     * @return the number of milliseconds to reset the RPU (requests per
     * unit).
     */
    public long getResetRequestsMs() {
        // -1 when the reset-requests header was missing or could not be parsed.
        return resetRequestsMs;
    }

    /**
     *
     * @return the number of milliseconds to reset the TPU (tokens per
     * unit).
     */
    public long getResetTokensMs() {
        // -1 when the reset-tokens header was missing or could not be parsed.
        return resetTokensMs;
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("OpenRateLimitVals", this)
            .appendField("tokens", tokens)
            .appendField("resetRequestsMs", resetRequestsMs)
            .appendField("limitRequests", limitRequests)
            .appendField("remainingTokens", remainingTokens)
            .appendField("remainingRequests", remainingRequests)
            .appendField("resetTokensMs", resetTokensMs).toString();
    }

    @Override
    public boolean equals(final Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (!(o instanceof OpenAiRateLimitVals that)) {
            result = false;
        } else {
            // Compares all six fields; hashCode appends the same six in the same order, so equal
            // objects hash alike.
            result = this.tokens == that.tokens
                && this.resetRequestsMs == that.resetRequestsMs
                && this.limitRequests == that.limitRequests
                && this.remainingTokens == that.remainingTokens
                && this.remainingRequests == that.remainingRequests
                && this.resetTokensMs == that.resetTokensMs;
        }

        return result;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(tokens)
            .append(resetRequestsMs)
            .append(limitRequests)
            .append(remainingTokens)
            .append(remainingRequests)
            .append(resetTokensMs)
            .toHashCode();
    }

    // Parses a duration such as "6m0s", "1.5s" or "20ms" into milliseconds;
    // "m" is treated as minutes.
    static long parseDuration(final String duration) {
        // A string that does not match the pattern ends in the IllegalArgumentException below.
        final var matcher = DURATION_PATTERN.matcher(duration);
        long total = 0;
        if (matcher.matches()) {
            // For "6m0s", group 1 is "6" and group 2 is "0", giving 6 * 60 * 1000 + 0 = 360000.
            final var minutes = matcher.group(1);
            final var seconds = matcher.group(2);
            final var fraction = matcher.group(3);
            final var millis = matcher.group(4);

            if (minutes != null) {
                total += Long.parseLong(minutes) * 60 * 1000;
            }
            if (seconds != null) {
                total += Long.parseLong(seconds) * 1000;
            }
            if (fraction != null) {
                // Short fractions are padded with zeros: "1.5s" gives "500", so 1000 + 500 = 1500.
                // A long fraction is cut: "1.23456s" keeps "234" and gives 1234.
                var f = fraction;
                while (f.length() < 3) {
                    f = f + "0";
                }
                // Only the first 3 digits are kept as millis
                f = f.substring(0, 3);
                total += Long.parseLong(f);
            }
            if (millis != null) {
                // "20ms" fills only group 4, because the minutes and seconds groups cannot consume
                // it, giving 20.
                total += Long.parseLong(millis);
            }
            return total;
        } else {
            throw new IllegalArgumentException("Invalid duration format: "
                                               + duration);
        }
    }

    private static void parseHeader(final CrawlContext context,
                                    final String header,
                                    final ToLongFunction<String> parser,
                                    final LongConsumer assign) {
        // A blank header leaves the field at its -1 default and logs nothing.
        final var durationStr = context.getHeader(header);
        if (!durationStr.isBlank()) {
            try {
                assign.accept(parser.applyAsLong(durationStr));
            } catch (final IllegalArgumentException e) {
                // Long.parseLong's NumberFormatException is a subclass of
                // IllegalArgumentException, so both numeric and duration failures end here. Each
                // is logged at fatal level and swallowed, and the field keeps -1.
                LOGGER.fatal("Failed to parse a duration string of {} for " +
                             "header {}", durationStr, header, e);
            }
        }
    }

}
