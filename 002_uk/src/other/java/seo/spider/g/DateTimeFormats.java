/*
 * Converts times and dates to ISO-8601 text. The LocalDateTime overloads return an empty string
 * for null.
 */
package seo.spider.g;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.annotation.Nullable;

public final class DateTimeFormats {

  /**
   * Drops fractions of a second before formatting, so 14:05:09.123 becomes "14:05:09".
   */
  static String formatTime(LocalTime time) {
    return time.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_TIME);
  }

  /**
   * Uses only the time part, which passes through the truncating overload above.
   */
  static String formatTime(@Nullable LocalDateTime time) {
    String result = "";
    if (time != null) {
      result = formatTime(time.toLocalTime());
    }
    return result;
  }

  static String formatDate(@Nullable LocalDateTime time) {
    String result = "";
    if (time != null) {
      final LocalDate date = time.toLocalDate();
      // Formats the date part alone, with no time or offset.
      result = date.format(DateTimeFormatter.ISO_DATE);
    }
    return result;
  }

}
