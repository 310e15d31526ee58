package uk.co.mivotor.utils.ap.cookie;

import com.google.common.base.CharMatcher;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Expires attribute parser.
 * 
 *
 */
class ExpiresAttribute extends AbstractCookieAttribute {
  private static final Logger LOGGER = LogManager.getLogger(ExpiresAttribute.class);

  /*
   * "separator = %x09 / %x20-2F / %x3B-40 / %x5B-60 / %x7B-7E"
   */
  private static final CharMatcher SEPARATORS =
      CharMatcher.is('\t')
          .or(CharMatcher.inRange(' ', '/'))
          .or(CharMatcher.inRange(';', '@'))
          .or(CharMatcher.inRange('[', '`'))
          .or(CharMatcher.inRange('{', '~'));

  /*
   * "DIGIT = %x30-39 ; 0-9"
   */
  private static final CharMatcher DIGITS = CharMatcher.inRange('0', '9');
  /*
   * "ALPHA = %x41-5A / %x61-7A ; A-Z / a-z"
   */
  private static final CharMatcher LETTERS =
      CharMatcher.inRange('a', 'z')
      .or(CharMatcher.inRange('A', 'Z'));

  /*
   * "non-delimiter = %x00-08 / %x0A-1F / DIGIT / ":" / ALPHA / %x7F-FF"
   */
  private static final CharMatcher DATE_TOKEN_CHARS =
      CharMatcher.inRange('\0', '\u0008')
      .or(CharMatcher.inRange('\n', '\u001F'))
      .or(DIGITS)
      .or(CharMatcher.is(':'))
      .or(LETTERS)
      .or(CharMatcher.inRange('\u007f', '\u00ff'));

  private final ZonedDateTime now;

  /**
   * Constructor.
   */
  public ExpiresAttribute(CookieBuilder cookie, ZonedDateTime now) {
    super(cookie);
    this.now = now;
  }

  @Override
  public final String name() {
    return "expires";
  }

  @Override
  public final void apply(String attributeValue) {
    CookieValidator.validate(attributeValue);
    if (attributeValue.isEmpty()) {
      throw new IllegalArgumentException("Empty expires");
    }
    final String input = attributeValue;
    final List<String> dateTokens;
    {
      final List<String> tokens = new ArrayList<>();
      StringBuilder token = new StringBuilder();
      for (int i = 0; i < input.length(); i++) {
        final char c = input.charAt(i);
        if (DATE_TOKEN_CHARS.matches(c)) {
          token.append(c);
        } else if (SEPARATORS.matches(c)) {
          tokens.add(token.toString());
          token.setLength(0);
        } else {
          throw new IllegalStateException("Unexpected character: '" + c + "'");
        }
      }
      tokens.add(token.toString());
      dateTokens = tokens;
    }

    ExpiresTime time = null;
    DayOfMonth day = null;
    ExpiresMonth month = null;
    Year2 year = null;
    for (String token : dateTokens) {
      if (time == null) {
        if (ExpiresTime.matches(token)) {
          time = ExpiresTime.parse(token);
          continue;
        }
      }
      if (day == null) {
        if (DayOfMonth.matches(token)) {
          day = DayOfMonth.parse(token);
          continue;
        }
      }
      if (month == null) {
        if (ExpiresMonth.matches(token)) {
          month = ExpiresMonth.parse(token);
          continue;
        }
      }
      if (year == null) {
        if (Year2.matches(token)) {
          year = Year2.parse(token);
          continue;
        }
      }
    }

    Objects.requireNonNull(time);
    Objects.requireNonNull(day);
    Objects.requireNonNull(month);
    Objects.requireNonNull(year);

    if (year.year() < 1601) {
      throw new IllegalArgumentException("year can't be before 1601: " + year);
    }

    final ZonedDateTime expiryTime =
        ZonedDateTime.of(
            year.year(),
            month.getValue(),
            day.day(),
            time.getHour(),
            time.getMinute(),
            time.getSecond(),
            0,
            ZoneOffset.UTC);

    if (expiryTime.isAfter(now.plusDays(400))) {
      // only logged, the expiry time is kept as it is
      LOGGER.debug("Cookie expires more than 400 days from now");
    }

    builder.expires(expiryTime).persistent(true);
  }
}
