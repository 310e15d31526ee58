/*
 * Captures the rate-limit state reported in an Anthropic API response by reading twelve response
 * headers from a CrawlContext into long fields. The header-reading constructor calls readHeader
 * once per header. It pairs each header name with a parser: Long.parseLong for limit and remaining
 * counts, or parseRfc3339 for reset timestamps, which become epoch milliseconds. Every field
 * starts at -1, so -1 marks a value that was absent, blank or unparsable. Three getters expose the
 * input-token reset, request reset and request limit, while equality, hashing and toString cover
 * all twelve values.
 */
package uk.co.mivotor.seospider.api.anthropic;

import java.io.Serializable;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.function.LongConsumer;
import java.util.function.ToLongFunction;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.http.CrawlContext;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Anthropic AI rate limits
 */
public final class AnthropicRateLimits implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LogManager.getLogger(AnthropicRateLimits.class);

	private static final String INPUT_TOKENS_LIMIT_HEADER = "anthropic-ratelimit-input-tokens-limit";

	private static final String INPUT_TOKENS_REMAINING_HEADER = "anthropic-ratelimit-input-tokens-remaining";

	private static final String INPUT_TOKENS_RESET_HEADER = "anthropic-ratelimit-input-tokens-reset";

	private static final String OUTPUT_TOKENS_LIMIT_HEADER = "anthropic-ratelimit-output-tokens-limit";

	private static final String OUTPUT_TOKENS_REMAINING_HEADER = "anthropic-ratelimit-output-tokens-remaining";

	private static final String OUTPUT_TOKENS_RESET_HEADER = "anthropic-ratelimit-output-tokens-reset";

	private static final String REQUESTS_LIMIT_HEADER = "anthropic-ratelimit-requests-limit";

	private static final String REQUESTS_REMAINING_HEADER = "anthropic-ratelimit-requests-remaining";

	private static final String REQUESTS_RESET_HEADER = "anthropic-ratelimit-requests-reset";

	private static final String TOKENS_LIMIT_HEADER = "anthropic-ratelimit-tokens-limit";

	private static final String TOKENS_REMAINING_HEADER = "anthropic-ratelimit-tokens-remaining";

	private static final String TOKENS_RESET_HEADER = "anthropic-ratelimit-tokens-reset";

	/**
	 * -1 is the sentinel for every field below: a missing or blank header leaves its field at -1,
	 * and a value that fails to parse ends up as -1 too.
	 */
	private long inputTokensLimit = -1;

	private long inputTokensRemaining = -1;

	/**
	 * Reset fields hold epoch milliseconds produced by parseRfc3339, while the limit and remaining
	 * fields hold plain counts.
	 */
	private long inputTokensReset = -1;

	private long outputTokensLimit = -1;

	private long outputTokensRemaining = -1;

	private long outputTokensReset = -1;

	private long requestsLimit = -1;

	private long requestsRemaining = -1;

	private long requestsReset = -1;

	private long tokensLimit = -1;

	private long tokensRemaining = -1;

	private long tokensReset = -1;

	/**
	 * Leaves every field at -1, so the result equals any instance built from a context where all
	 * twelve headers are missing or blank.
	 */
	AnthropicRateLimits()
	{
	}

	/**
	 * The order of these calls does not matter, because each one reads its own header and writes
	 * only its own field.
	 */
	AnthropicRateLimits(CrawlContext crawlContext)
	{
		readHeader(crawlContext, INPUT_TOKENS_LIMIT_HEADER, Long::parseLong, l -> inputTokensLimit = l);
		readHeader(crawlContext, INPUT_TOKENS_REMAINING_HEADER, Long::parseLong, l -> inputTokensRemaining = l);
		// Reset headers are timestamps, not counts, so they go through parseRfc3339. A bad
		// timestamp is caught there and stored as -1, so it never reaches the catch in readHeader.
		readHeader(crawlContext, INPUT_TOKENS_RESET_HEADER, AnthropicRateLimits::parseRfc3339, l -> inputTokensReset = l);
		readHeader(crawlContext, OUTPUT_TOKENS_LIMIT_HEADER, Long::parseLong, l -> outputTokensLimit = l);
		readHeader(crawlContext, OUTPUT_TOKENS_REMAINING_HEADER, Long::parseLong, l -> outputTokensRemaining = l);
		readHeader(crawlContext, OUTPUT_TOKENS_RESET_HEADER, AnthropicRateLimits::parseRfc3339, l -> outputTokensReset = l);
		readHeader(crawlContext, REQUESTS_LIMIT_HEADER, Long::parseLong, l -> requestsLimit = l);
		readHeader(crawlContext, REQUESTS_REMAINING_HEADER, Long::parseLong, l -> requestsRemaining = l);
		readHeader(crawlContext, REQUESTS_RESET_HEADER, AnthropicRateLimits::parseRfc3339, l -> requestsReset = l);
		readHeader(crawlContext, TOKENS_LIMIT_HEADER, Long::parseLong, l -> tokensLimit = l);
		readHeader(crawlContext, TOKENS_REMAINING_HEADER, Long::parseLong, l -> tokensRemaining = l);
		readHeader(crawlContext, TOKENS_RESET_HEADER, AnthropicRateLimits::parseRfc3339, l -> tokensReset = l);
	}

	public final long getInputTokensReset()
	{
		return inputTokensReset;
	}

	public final long getRequestsReset()
	{
		return requestsReset;
	}

	public final long getRequestsLimit()
	{
		return requestsLimit;
	}

	@Override
	public final String toString()
	{
		// The labels use an 'm' prefix and a different class name from the Java fields, so logged
		// text will not match the field names when searched.
		return new StyledToStringBuilder("AnthropicAiRateLimitVals", this).appendLong("mInputTokensLimit", inputTokensLimit)
				.appendLong("mInputTokensRemaining", inputTokensRemaining).appendLong("mInputTokensReset", inputTokensReset)
				.appendLong("mOutputTokensLimit", outputTokensLimit).appendLong("mOutputTokensRemaining", outputTokensRemaining)
				.appendLong("mOutputTokensReset", outputTokensReset).appendLong("mRequestsLimit", requestsLimit)
				.appendLong("mRequestsRemaining", requestsRemaining).appendLong("mRequestsReset", requestsReset).appendLong("mTokensLimit", tokensLimit)
				.appendLong("mTokensRemaining", tokensRemaining).appendLong("mTokensReset", tokensReset).toString();
	}

	@Override
	public final boolean equals(Object obj)
	{
		boolean result = false;
		if (this == obj)
		{
			result = true;
		}
		else if (obj instanceof AnthropicRateLimits objCast)
		{
			// Compares all twelve fields. Any field added to the class must also be added here and
			// in hashCode, so equal objects keep equal hashes.
			result = inputTokensLimit == objCast.inputTokensLimit
					&& inputTokensRemaining == objCast.inputTokensRemaining && inputTokensReset == objCast.inputTokensReset
					&& outputTokensLimit == objCast.outputTokensLimit && outputTokensRemaining == objCast.outputTokensRemaining
					&& outputTokensReset == objCast.outputTokensReset && requestsLimit == objCast.requestsLimit
					&& requestsRemaining == objCast.requestsRemaining && requestsReset == objCast.requestsReset && tokensLimit == objCast.tokensLimit
					&& tokensRemaining == objCast.tokensRemaining && tokensReset == objCast.tokensReset;
		}
		return result;
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same twelve fields that equals compares. HashCodeBuilder requires both seed
		// numbers to be odd, which 17 and 37 are.
		return new HashCodeBuilder(17, 37).append(inputTokensLimit).append(inputTokensRemaining).append(inputTokensReset).append(outputTokensLimit)
				.append(outputTokensRemaining).append(outputTokensReset).append(requestsLimit).append(requestsRemaining).append(requestsReset)
				.append(tokensLimit).append(tokensRemaining).append(tokensReset).toHashCode();
	}

	static long parseRfc3339(String rfc3339Timestamp)
	{
		long result = -1;

		try
		{
			// ISO_OFFSET_DATE_TIME requires an explicit offset such as Z or +01:00. toInstant then
			// normalises to UTC, so the same moment written with different offsets yields the same
			// millisecond value.
			OffsetDateTime offsetDateTime = OffsetDateTime.parse(rfc3339Timestamp, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
			result = offsetDateTime.toInstant().toEpochMilli();
		}
		catch (DateTimeParseException e)
		{
			// The failure is logged and -1 is returned rather than thrown, so one malformed reset
			// header does not stop the remaining headers from being read.
			LOG.error("Failed to parse rfc3339Timestamp {}, {}", rfc3339Timestamp, e.getLocalizedMessage());
		}

		return result;
	}

	private static void readHeader(CrawlContext crawlContext, String headerName, ToLongFunction<String> parser, LongConsumer consumer)
	{
		String rlString = crawlContext.getHeader(headerName);
		// Empty or whitespace-only header text is treated as absent and skipped without logging,
		// leaving the field at -1.
		if (!rlString.isBlank())
		{

			try
			{
				// Long.parseLong throws NumberFormatException, a subclass of
				// IllegalArgumentException. A count such as "4000" stores 4000, while "12k" is
				// caught below and the field keeps -1.
				consumer.accept(parser.applyAsLong(rlString));
			}
			catch (IllegalArgumentException e)
			{
				// Passing the exception as the last argument makes Log4j record its stack trace
				// along with the raw value and the header name.
				LOG.fatal("Failed to parse a string of {} for header {}", rlString, headerName, e);
			}
		}
	}
}
