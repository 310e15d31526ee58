/*
 * Holds six rate-limit figures read from HTTP response headers: the token and request limits, the
 * remaining token and request counts, and the two reset times in milliseconds. The header
 * constructor reads each header by name and parses counts with Long.parseLong and reset strings
 * with parseDuration. A blank or unparseable header leaves its field at -1. Equality and hashing
 * cover all six fields.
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

public final class OpenAiRateLimitVals implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LogManager.getLogger(OpenAiRateLimitVals.class);

	/**
	 * The parts must appear in this order, minutes, then seconds with an optional fraction, then
	 * milliseconds; each part is optional, so "250ms" and "1m30.5s" both match.
	 */
	private static final Pattern DURATION_PATTERN = Pattern.compile("(?:(\\d+)m)?(?:(\\d+)(?:\\.(\\d+))?s)?(?:(\\d+)ms)?");

	private static final String LIMIT_TOKENS_HEADER = "x-ratelimit-limit-tokens";
	private static final String RESET_REQUESTS_HEADER = "x-ratelimit-reset-requests";
	private static final String LIMIT_REQUESTS_HEADER = "x-ratelimit-limit-requests";
	private static final String REMAINING_TOKENS_HEADER = "x-ratelimit-remaining-tokens";
	private static final String REMAINING_REQUESTS_HEADER = "x-ratelimit-remaining-requests";
	private static final String RESET_TOKENS_HEADER = "x-ratelimit-reset-tokens";

	/**
	 * -1 marks a figure that was never set, because the header was blank, failed to parse, or the
	 * no-argument constructor was used.
	 */
	private long tokens = -1;
	private long resetRequestsMs = -1;
	private long limitRequests = -1;
	private long remainingTokens = -1;
	private long remainingRequests = -1;
	private long resetTokensMs = -1;

	/**
	 * Package-private; OpenAiPromptResult uses it for its unset default.
	 */
	OpenAiRateLimitVals() {
	}

	/**
	 * Each header is parsed separately, so a bad value in one leaves the others to be stored
	 * normally.
	 */
	OpenAiRateLimitVals(final seo.spider.spider.a.id234677204 headers) {
		parseHeader(headers, LIMIT_TOKENS_HEADER, Long::parseLong, tokens -> this.tokens = tokens);
		parseHeader(headers, RESET_REQUESTS_HEADER, OpenAiRateLimitVals::parseDuration, resetRequestsMs -> this.resetRequestsMs = resetRequestsMs);
		parseHeader(headers, LIMIT_REQUESTS_HEADER, Long::parseLong, limitRequests -> this.limitRequests = limitRequests);
		parseHeader(headers, REMAINING_TOKENS_HEADER, Long::parseLong, remainingTokens -> this.remainingTokens = remainingTokens);
		parseHeader(headers, REMAINING_REQUESTS_HEADER, Long::parseLong, remainingRequests -> this.remainingRequests = remainingRequests);
		parseHeader(headers, RESET_TOKENS_HEADER, OpenAiRateLimitVals::parseDuration, resetTokensMs -> this.resetTokensMs = resetTokensMs);
	}

	public final long getResetRequestsMs() {
		return resetRequestsMs;
	}

	public final long getResetTokensMs() {
		return resetTokensMs;
	}

	@Override
	public final String toString() {
		return new uk.co.mivotor.utils.R.id406866189("OpenRateLimitVals", this)
			.id1986286646("tokens", tokens)
			.id1986286646("resetRequestsMs", resetRequestsMs)
			.id1986286646("limitRequests", limitRequests)
			.id1986286646("remainingTokens", remainingTokens)
			.id1986286646("remainingRequests", remainingRequests)
			.id1986286646("resetTokensMs", resetTokensMs)
			.toString();
	}

	@Override
	public final boolean equals(final Object other) {
		return (this == other) ||
			   ((other instanceof OpenAiRateLimitVals vals) &&
			    (tokens == vals.tokens) &&
			    (resetRequestsMs == vals.resetRequestsMs) &&
			    (limitRequests == vals.limitRequests) &&
			    (remainingTokens == vals.remainingTokens) &&
			    (remainingRequests == vals.remainingRequests) &&
			    (resetTokensMs == vals.resetTokensMs));
	}

	@Override
	public final int hashCode() {
		final HashCodeBuilder hc = new HashCodeBuilder(17, 37);
		hc.append(tokens);
		hc.append(resetRequestsMs);
		hc.append(limitRequests);
		hc.append(remainingTokens);
		hc.append(remainingRequests);
		hc.append(resetTokensMs);
		return hc.toHashCode();
	}

	/**
	 * Converts a duration to milliseconds; for "1m30.5s", 1 minute adds 60000, 30 seconds add
	 * 30000 and fraction "5" padded to "500" adds 500, giving 90500. Text that does not match the
	 * pattern throws IllegalArgumentException.
	 */
	static long parseDuration(final String value) {
		final Matcher matcher = DURATION_PATTERN.matcher(value);

		if (matcher.matches()) {
			long duration = 0;
			final String minutes = matcher.group(1);
			final String seconds = matcher.group(2);
			String fraction = matcher.group(3);
			final String milliseconds = matcher.group(4);

			if (minutes != null) {
				duration += Long.parseLong(minutes) * 60 * 1000;
			}
			if (seconds != null) {
				duration += Long.parseLong(seconds) * 1000;
			}
			if (fraction != null) {
				// fraction of a second, pad with trailing zeros if it has less than 3 digits
				while (fraction.length() < 3) {
					fraction += "0";
				}

				// Only the first three fraction digits count, so ".1234s" adds 123, with the rest
				// dropped rather than rounded.
				duration += Long.parseLong(fraction.substring(0, 3));
			}
			if (milliseconds != null) {
				duration += Long.parseLong(milliseconds);
			}

			return duration;
		} else {
			throw new IllegalArgumentException("Invalid duration format: " + value);
		}
	}

	/**
	 * This looks the header up and ignores it when blank, otherwise parses the value and stores
	 * it. NumberFormatException from Long.parseLong extends IllegalArgumentException, so a bad
	 * count is logged here just like a bad duration and the field keeps -1.
	 */
	private static void parseHeader(final seo.spider.spider.a.id234677204 headers, final String headerName, final ToLongFunction<String> parseAction, final LongConsumer setAction) {
		final String value = headers.id1986286646(headerName);
		if (!value.isBlank()) {
			try {
				setAction.accept(parseAction.applyAsLong(value));
			} catch (final IllegalArgumentException e) {
				LOGGER.fatal("Failed to parse a duration string of {} for header {}", value, headerName, e);
			}
		}
	}
}
