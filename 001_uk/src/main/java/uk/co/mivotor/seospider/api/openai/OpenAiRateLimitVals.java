/*
 * Parses six OpenAI rate-limit response headers into longs. The limit and remaining counts for
 * requests and tokens are read as plain integers, while the two reset headers are durations
 * converted to milliseconds by parseDuration. Each field starts at -1 and stays at -1 when the
 * headers are null or a header is blank or fails to parse. Instances are Serializable and compare
 * equal on all six fields.
 */
package uk.co.mivotor.seospider.api.openai;

import java.io.Serial;
import java.io.Serializable;
import java.util.function.LongConsumer;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Rate limit values retrieved and parsed from the headers of an OpenAI response, an instance of this class is
 * associated with {@link uk.co.mivotor.seospider.api.ai.PromptResult}.
 */
public final class OpenAiRateLimitVals implements Serializable {

  @Serial
  private static final long serialVersionUID = 1L;

  private static final Logger LOGGER = LogManager.getLogger(OpenAiRateLimitVals.class);

  // Regular expression for the time format, e.g. 1m16.516s
  private static final Pattern DURATION_PATTERN = Pattern.compile(
      "(?:(\\d+)m)?" +
          "(?:(\\d+)(?:\\.(\\d+))?s)?" +
          "(?:(\\d+)ms)?");

  /**
   * These six header names are the only ones read, each into its own field below.
   */
  private static final String HEADER_LIMIT_REQUESTS = "x-ratelimit-limit-requests";
  private static final String HEADER_REMAINING_REQUESTS = "x-ratelimit-remaining-requests";
  private static final String HEADER_RESET_REQUESTS = "x-ratelimit-reset-requests";
  private static final String HEADER_LIMIT_TOKENS = "x-ratelimit-limit-tokens";
  private static final String HEADER_REMAINING_TOKENS = "x-ratelimit-remaining-tokens";
  private static final String HEADER_RESET_TOKENS = "x-ratelimit-reset-tokens";

  /**
   * -1 marks a value that was not received or could not be parsed, since 0 is a real count.
   */
  private long limitRequests = -1L;
  private long remainingRequests = -1L;
  private long resetRequestsMs = -1L;
  private long limitTokens = -1L;
  private long remainingTokens = -1L;
  private long resetTokensMs = -1L;

  /**
   * No param constructor is necessary for {@link uk.co.mivotor.seospider.api.openai.OpenAiPromptResult#fromJson2(String)}.
   */
  OpenAiRateLimitVals() {
  }

  /**
   * Each header is parsed on its own, so one failure does not stop the others from being read.
   */
  OpenAiRateLimitVals(HttpHeaders headers) {
    if (headers != null) {
      // Long.parseLong throws NumberFormatException, which is a subclass of
      // IllegalArgumentException, so parseHeader catches it as well.
      parseHeader(headers, HEADER_LIMIT_REQUESTS, Long::parseLong, value -> limitRequests = value);
      parseHeader(headers, HEADER_REMAINING_REQUESTS, Long::parseLong, value -> remainingRequests = value);
      parseHeader(headers, HEADER_RESET_REQUESTS, OpenAiRateLimitVals::parseDuration, value -> resetRequestsMs = value);
      parseHeader(headers, HEADER_LIMIT_TOKENS, Long::parseLong, value -> limitTokens = value);
      parseHeader(headers, HEADER_REMAINING_TOKENS, Long::parseLong, value -> remainingTokens = value);
      parseHeader(headers, HEADER_RESET_TOKENS, OpenAiRateLimitVals::parseDuration, value -> resetTokensMs = value);
    } else {
      LOGGER.warn("HttpHeaders is null, rate limit values will remain uninitialized");
    }
  }

  public long getResetTokensMs() {
    return resetTokensMs;
  }

  public long getResetRequestsMs() {
    return resetRequestsMs;
  }

  @Override
  public String toString() {
    return new PrefixedToStringBuilder("OpenRateLimitVals", this)
        .append("limitTokens", limitTokens)
        .append("remainingTokens", remainingTokens)
        .append("resetTokensMs", resetTokensMs)
        .append("limitRequests", limitRequests)
        .append("remainingRequests", remainingRequests)
        .append("resetRequestsMs", resetRequestsMs)
        .toString();
  }

  @Override
  public boolean equals(Object o) {
    boolean isEq = false;
    if (this == o) {
      isEq = true;
    } else if (!(o instanceof OpenAiRateLimitVals other)) {
      isEq = false;
    } else {
      isEq = limitTokens == other.limitTokens &&
          remainingTokens == other.remainingTokens &&
          resetTokensMs == other.resetTokensMs &&
          limitRequests == other.limitRequests &&
          remainingRequests == other.remainingRequests &&
          resetRequestsMs == other.resetRequestsMs;
    }
    return isEq;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(limitTokens)
        .append(remainingTokens)
        .append(resetTokensMs)
        .append(limitRequests)
        .append(remainingRequests)
        .append(resetRequestsMs)
        .toHashCode();
  }

  // Method to parse the time format and return the value in milliseconds
  static long parseDuration(String duration) {
    if (duration == null) {
      throw new IllegalArgumentException("Duration string cannot be null");
    }

    // matches() requires the whole string to fit the pattern of optional minutes, seconds with an
    // optional fraction, and milliseconds, in that order.
    Matcher matcher = DURATION_PATTERN.matcher(duration);
    if (!matcher.matches()) {
      throw new IllegalArgumentException("Invalid duration format: " + duration);
    }

    long totalMilliseconds = 0;

    // The groups are read out of order: 1 is minutes, 2 is whole seconds, 3 is the fraction digits
    // and 4 is milliseconds.
    String minutesStr = matcher.group(1);
    String secondsStr = matcher.group(2);
    String millisStr = matcher.group(4);
    String fractionalSecondsStr = matcher.group(3);

    if (minutesStr != null) {
      // For "1m16.516s" this adds 60000, seconds add 16000 and the fraction adds 516, giving
      // 76516.
      totalMilliseconds += Long.parseLong(minutesStr) * 60 * 1000;
    }

    if (secondsStr != null) {
      totalMilliseconds += Long.parseLong(secondsStr) * 1000;
    }

    if (fractionalSecondsStr != null) {
      long fractionalMilliseconds = Long.parseLong(fractionalSecondsStr);
      // If the fractional part is less than 3 digits, scale up to milliseconds
      if (fractionalSecondsStr.length() < 3) {
        // Short fractions are scaled by the number of digits, not by their value. ".5" gives 500,
        // and ".05" gives 5 times 10, which is 50.
        fractionalMilliseconds = (long) (fractionalMilliseconds * Math.pow(10, 3.0 - fractionalSecondsStr.length()));
      }
      // Otherwise, scale down to milliseconds
      else if (fractionalSecondsStr.length() > 3) {
        // Longer fractions are cut down to three digits. ".1234" gives 1234 / 10, which is 123
        // after integer division truncates it.
        fractionalMilliseconds = fractionalMilliseconds / (long) Math.pow(10, fractionalSecondsStr.length() - 3.0);
      }
      totalMilliseconds += fractionalMilliseconds;
    }

    if (millisStr != null) {
      // A millisecond part is added on top, so "250ms" gives 250 and "1s250ms" gives 1250.
      totalMilliseconds += Long.parseLong(millisStr);
    }

    return totalMilliseconds;
  }

  private static void parseHeader(HttpHeaders headers, String headerName, ToLongFunction<String> parser,
                                  LongConsumer setter) {
    String value = headers.getFirstHeader(headerName);
    // A blank header value leaves the field at -1.
    if (!value.isBlank()) {
      try {
        setter.accept(parser.applyAsLong(value));
      } catch (IllegalArgumentException e) {
        // The error is logged and not rethrown, so the field keeps -1 and the remaining headers
        // are still parsed.
        LOGGER.fatal("Failed to parse a duration string of {} for header {}", value, headerName, e);
      }
    }
  }

}
