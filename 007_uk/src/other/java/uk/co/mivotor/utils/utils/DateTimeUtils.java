package uk.co.mivotor.utils.utils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for date/time calculations.
 *
 */
public final class DateTimeUtils {

  /**
   * The epoch value in milliseconds for the given date time, assuming UTC
   *
   * @param ldt the date/time
   * @return the epoch value, in milliseconds, for the given date/time
   */
  public static long toEpochMillis(LocalDateTime ldt) {
    // LocalDateTime has no zone of its own, so it is read as UTC wall time; the same value read in
    // another zone would give a different epoch.
    return Date.from(ldt.atZone(ZoneOffset.UTC).toInstant()).getTime();
  }

  /**
   * The UTC date/time for the given epoch value in milliseconds, truncated to whole seconds.
   *
   * @param seconds the epoch value, in milliseconds, to convert to a date/time
   * @return the date/time for the given epoch value
   */
  public static LocalDateTime fromEpoch(long seconds) {
    // Despite its name the argument is in milliseconds; toSeconds drops the sub-second part, so
    // 1500 and 1999 both give 00:00:01 UTC.
    return Instant.ofEpochSecond(TimeUnit.MILLISECONDS.toSeconds(seconds)).atOffset(ZoneOffset.UTC).toLocalDateTime();
  }

  /**
   * The date/time for the given epoch value (milliseconds from epoch).
   *
   * @param millis the epoch value, in milliseconds, to convert to a date/time
   * @return the date/time for the given epoch value
   */
  private static LocalDateTime fromEpochMillis(long millis) {
    return Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC).toLocalDateTime();
  }

  /**
   * The number of calendar days in the given date range.
   */
  public static int daysInRange(DateRange dateRange) {
    return daysBetween(dateRange.from(), dateRange.to());
  }

  /**
   * The number of calendar days from the first input to the second, counting both ends. A start whose time of day is
   * later than the end's time of day does not count its own day.
   */
  public static int daysBetween(LocalDateTime d1, LocalDateTime d2) {
    LocalDate localStart = d1.toLocalDate();
    LocalDate localEnd = d2.toLocalDate();
    // When the start's time of day is later than the end's, its day is not whole. For example
    // 10:00 on the 1st to 09:00 on the 3rd counts 2 days, not 3.
    if (d1.toLocalTime().isAfter(d2.toLocalTime())) {
      localStart = localStart.plusDays(1);
    }
    // The +1 counts both ends, so a range starting and ending on the same day counts 1. An end
    // earlier than the start gives zero or a negative count.
    return (int) ChronoUnit.DAYS.between(localStart, localEnd) + 1;
  }

  /**
   * Returns a new DateRange whose starting date is of time 00:00 and whose end date is at time 23:59:59.
   *
   * @param dateRange the input date range
   * @return a new DateRange whose starting date is of time 00:00 and whose end date is at time 23:59:59.
   */
  public static DateRange fullDays(DateRange dateRange) {
    // The end stops at 23:59:59 with no fraction, so an instant in the final second after :59.000
    // falls outside the range.
    return new DateRange(dateRange.from().toLocalDate().atTime(0, 0), dateRange.to().toLocalDate().atTime(23, 59, 59));
  }

  /**
   * Returns a new {@link DateRange} from the first to the last day of the month of the given range's start.
   *
   * @param dateRange the input date range
   * @return the {@link DateRange} ranging from the start of the month to the end of the month
   */
  public static DateRange monthRange(DateRange dateRange) {
    TemporalAdjuster firstDay = TemporalAdjusters.firstDayOfMonth();
    TemporalAdjuster lastDay = TemporalAdjusters.lastDayOfMonth();

    // Only the date changes; the start's time of day is kept, and the end gets that same time on
    // the last day rather than 23:59:59.
    LocalDateTime from = dateRange.from().with(firstDay);
    // The month is taken from the start of the range only; the end of the input range is ignored.
    LocalDateTime to = from.with(lastDay);
    return new DateRange(from, to);
  }

  /**
   * @param dateRange the input date range
   * @return a {@link DateRange} from 00:00 of the given range's start day to 23:59:59 six days later
   */
  public static DateRange weekRange(DateRange dateRange) {
    LocalDateTime from = dateRange.from().toLocalDate().atTime(0, 0);
    // Seven days counting the start day; the start day need not be a Monday.
    LocalDateTime to = from.plusDays(6).toLocalDate().atTime(23, 59, 59);

    return new DateRange(from, to);
  }

  /**
   * @param dateRange the input date range
   * @return a {@link DateRange} from the start to the end of the year of the given range's end
   */
  public static DateRange yearRange(DateRange dateRange) {
    TemporalAdjuster firstDay = TemporalAdjusters.firstDayOfYear();
    TemporalAdjuster lastDay = TemporalAdjusters.lastDayOfYear();

    // The year comes from the range's end, not its start, so a range across New Year maps to the
    // later year. The start keeps the end's time of day.
    LocalDateTime from = dateRange.to().with(firstDay);
    LocalDateTime to = from.with(lastDay).toLocalDate().atTime(23, 59, 59);
    return new DateRange(from, to);
  }

  /**
   * Shift the supplied date range "back" by the time zone offset, taken at the start of the range.
   *
   * @param zoneId zoneId to use to calculate the offsets
   * @param dateRange range to shift back by the supplied time zone offset
   * @return date range shifted back by the offset
   */
  public static DateRange shiftBackByOffset(ZoneId zoneId, DateRange dateRange) {
    // The offset is read once, at the start, and both ends move by it, so a range crossing a DST
    // change is shifted by a single amount at both ends.
    ZoneOffset offset = zoneId.getRules().getOffset(dateRange.from());
    int shift = offset.getTotalSeconds();
    // Wall time is turned into UTC by subtracting the offset; for example 10:00 at +01:00 becomes
    // 09:00.
    return new DateRange(dateRange.from().minusSeconds(shift), dateRange.to().minusSeconds(shift));
  }

  /**
   * Shift the supplied date range "forward" by the time zone offset, taken at the start of the range.
   *
   * @param zoneId zoneId to use to calculate the offsets
   * @param dateRange range to shift forward by the supplied time zone offset
   * @return date range shifted forward by the offset
   */
  public static DateRange shiftForwardByOffset(ZoneId zoneId, DateRange dateRange) {
    ZoneOffset offset = zoneId.getRules().getOffset(dateRange.from());
    int shift = offset.getTotalSeconds();
    // The inverse of shiftBackByOffset, but the offset is looked up at the shifted-back start.
    // Near a DST change the round trip can therefore be off by the DST difference.
    return new DateRange(dateRange.from().plusSeconds(shift), dateRange.to().plusSeconds(shift));
  }

  /**
   * The date/time in the given time zone, formatted with FormatStyle MEDIUM for the locale of the system.
   *
   * @param time the date/time to render as string, in milliseconds (truncated to whole seconds)
   * @param zoneId the TimeZone to use (e.g. "UTC" or "Europe/London")
   * @return the formatted date/time
   */
  public static String formatDateTime(long time, ZoneId zoneId) {
    return formatDateTime(time, zoneId, DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
  }

  /**
   * The date/time with a specific format and time zone specific to the locale of the system (for example en (uk) =
   * dd-MM-yyyy HH:mm:ss)
   *
   * @param time the date/time to render, in milliseconds (truncated to whole seconds)
   * @param zoneId the TimeZone to use (e.g. "UTC" or "Europe/London")
   * @return the formatted date/time
   */
  public static String formatDateTime(long time, ZoneId zoneId, String format) {
    // The pattern is parsed on every call, and a malformed pattern throws IllegalArgumentException
    // here.
    return formatDateTime(time, zoneId, DateTimeFormatter.ofPattern(format));
  }

  /**
   * The date/time in milliseconds with a specific format and time zone specific to the locale of the system (for example en
   * (uk) = dd-MM-yyyy HH:mm:ss)
   *
   * @param milliseconds the date/time in milliseconds
   * @param zoneId the TimeZone to use (e.g. "UTC" or "Europe/London")
   * @return the formatted date/time
   */
  public static String formatMillis(long milliseconds, ZoneId zoneId, String format) {
    return formatMillis(milliseconds, zoneId, DateTimeFormatter.ofPattern(format));
  }

  public static String formatDate(LocalDateTime dateTime) {
    // This uses the formatter's default locale and drops the time of day.
    return dateTime.toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG));
  }

  /**
   * Formats the given date as "d MMM yyyy z" in GMT, using the default locale.
   *
   * @param date the date/time to render as a string, in seconds
   * @return the formatted date (e.g. 17 Aug 2015 GMT)
   */
  public static String formatDateTime(long date) {
    return formatGmt(date, Locale.getDefault());
  }

  /**
   * Same as {@link #formatDateTime(long)} but using the UK locale
   *
   * @param date the date/time to render as a string, in seconds
   * @return the formatted date (e.g. 17 Aug 2015 GMT)
   */
  public static String formatDateTimeUk(long date) {
    return formatGmt(date, Locale.UK);
  }

  /**
   * Convert a UTC epoch value in milliseconds, truncated to whole seconds, to a time in the desired zone
   *
   * @param epochSecond long value representing epoch milliseconds in "UTC"
   * @param zoneId target timezone
   * @return the same instant in the given zoneId
   */
  private static ZonedDateTime toZonedDateTime(long epochSecond, ZoneId zoneId) {
    // fromEpoch truncates to whole seconds before the zone change.
    ZonedDateTime inputUTC = ZonedDateTime.of(fromEpoch(epochSecond), ZoneId.of("GMT"));
    return inputUTC.withZoneSameInstant(zoneId);
  }

  /**
   * Convert UTC date time with millis representation to a time in desired zone
   *
   * @param epochMillis long value representing epochmillis in "UTC"
   * @param zoneId target timezone
   * @return the same instant in the given zoneId
   */
  private static ZonedDateTime toZonedDateTimeMillis(long epochMillis, ZoneId zoneId) {
    ZonedDateTime inputUTC = ZonedDateTime.of(fromEpochMillis(epochMillis), ZoneId.of("GMT"));
    return inputUTC.withZoneSameInstant(zoneId);
  }

  /**
   * The date/time with a specific format and time zone specific to the locale of the system (for example en (uk) =
   * dd-MM-yyyy HH:mm:ss)
   *
   * @param epochSecond the date/time to render, in milliseconds (truncated to whole seconds)
   * @param zoneId the TimeZone to use (e.g. "UTC" or "Europe/London")
   * @return the formatted date/time
   */
  public static String formatDateTime(long epochSecond, ZoneId zoneId, DateTimeFormatter format) {
    // Locale.getDefault() is applied on every call and overrides any locale already set on the
    // formatter passed in.
    return format.withLocale(Locale.getDefault()).format(toZonedDateTime(epochSecond, zoneId));
  }

  /**
   * The date/time in milliseconds with a specific format and time zone specific to the locale of the system (for example en
   * (uk) = dd-MM-yyyy HH:mm:ss)
   *
   * @param milliseconds the date/time in milliseconds
   * @param zoneId the TimeZone to use (e.g. "UTC" or "Europe/London")
   * @return the formatted date/time
   */
  private static String formatMillis(long milliseconds, ZoneId zoneId, DateTimeFormatter format) {
    return format.withLocale(Locale.getDefault()).format(toZonedDateTimeMillis(milliseconds, zoneId));
  }

  /**
   * @return {@code true} if the date is strictly after 01/01/1900 and strictly before 01/01/2100
   */
  public static boolean isPlausibleDate(LocalDate date) {
    return date.isAfter(LocalDate.of(1900, Month.JANUARY, 1)) && date.isBefore(LocalDate.of(2100, Month.JANUARY, 1));
  }

  private static String formatGmt(long date, Locale locale) {
    // Unlike the other formatters, the input here is epoch seconds, so it is scaled to
    // milliseconds. The multiplication is done in long, so it does not overflow at int range.
    Date d = new Date(date * 1000 /* SECOND */);
    // SimpleDateFormat is not thread-safe, so a new one is built on every call rather than shared.
    SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy z", locale);
    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    return formatter.format(d);
  }
}
