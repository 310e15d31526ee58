/*
 * Turns optional date-times into ISO date and time text for reports, giving an empty string for
 * null so a caller can put the result straight into a cell.
 */
package seo.spider.reports;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.annotation.Nullable;

public final class DateTimeFormatting {
  /**
   * Truncating to seconds first drops the fraction, so 10:15:30.123 prints as 10:15:30.
   */
  static String formatIsoTime(LocalTime time) {
    return time.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_TIME);
  }

  public static String formatTime(@Nullable LocalDateTime datetime) {
    String time = "";
    if (datetime != null) {
      time = formatIsoTime(datetime.toLocalTime());
    }
    return time;
  }

  public static String formatDate(@Nullable LocalDateTime datetime) {
    String date = "";
    if (datetime != null) {
      LocalDate localDate = datetime.toLocalDate();
      date = localDate.format(DateTimeFormatter.ISO_DATE);
    }
    return date;
  }


}
