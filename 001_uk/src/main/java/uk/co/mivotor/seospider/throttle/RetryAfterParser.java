/*
 * Turns a Retry-After header value into a non-negative wait. It tries a whole number of seconds
 * first, then an RFC 1123 date measured against the caller's clock. A blank or unparseable value
 * yields an empty result.
 */
package uk.co.mivotor.seospider.throttle;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Parses a {@code Retry-After} header value - either delay-seconds or HTTP-date format
 */
public final class RetryAfterParser {

  public static Optional<Duration> parseRetryAfter(String headerValue, long nowMillis) {
    if (StringUtils.isBlank(headerValue)) {
      return Optional.empty();
    }
    String trimmed = headerValue.trim();
    return parseDelaySeconds(trimmed)
        .or(() -> parseHttpDate(trimmed, nowMillis));
  }

  private static Optional<Duration> parseDelaySeconds(String value) {
    try {
      long seconds = Long.parseLong(value);
      // Negative seconds clamp to zero, so "-5" gives a zero wait rather than an empty result.
      return Optional.of(Duration.ofSeconds(Math.max(0, seconds)));
    } catch (NumberFormatException ignored) {
      return Optional.empty();
    }
  }

  private static Optional<Duration> parseHttpDate(String value, long nowMillis) {
    try {
      ZonedDateTime target = ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME);
      long targetMillis = target.toInstant().toEpochMilli();
      // A date already past nowMillis gives zero; a date 30 seconds ahead gives 30000 ms.
      return Optional.of(Duration.ofMillis(Math.max(0, targetMillis - nowMillis)));
    } catch (DateTimeParseException ignored) {
      return Optional.empty();
    }
  }
}
