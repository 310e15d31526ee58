/*
 * Converts epoch values, Instants and Calendars to java.time types and formats instants as text.
 * Two conversion paths exist. toZonedDateTime goes through fromEpochMillis and drops sub-second
 * precision, and formatDateTime uses it. toZonedDateTimeFromEpoch keeps milliseconds, and
 * formatDateTimeWithPattern uses it. The formatGmtDate-based methods take epoch seconds rather
 * than milliseconds and always render in GMT.
 */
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class DateTimeUtils
{
    public static LocalDateTime fromEpochMillis(final long millis)
    {
        // toSeconds truncates toward zero, so 1500 ms becomes 1 s and -1500 ms becomes -1 s. The
        // result is the UTC wall-clock time with no zone attached.
        return Instant.ofEpochSecond(TimeUnit.MILLISECONDS.toSeconds(millis))
            .atOffset(ZoneOffset.UTC)
            .toLocalDateTime();
    }

    public static String formatDateTime(final long epochUTC, final ZoneId timeZone)
    {
        // No locale is fixed here; formatWithFormatter replaces it with the default locale.
        final DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM);
        return formatWithFormatter(epochUTC, timeZone, formatter);
    }

    public static String formatDateTimeWithPattern(
        final long epochUTC, final ZoneId timeZone, final String pattern)
    {
        return formatZonedWithFormatter(epochUTC, timeZone, DateTimeFormatter.ofPattern(pattern));
    }

    public static String formatLocalDateTime(final LocalDateTime localDateTime, final String pattern)
    {
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

        return formatter.format(localDateTime);
    }

    public static String formatDateTimeDefaultLocale(final long dateTimeSeconds)
    {
        return formatGmtDate(dateTimeSeconds, Locale.getDefault());
    }

    public static String formatDateTimeUk(final long dateTimeSeconds)
    {
        return formatGmtDate(dateTimeSeconds, Locale.UK);
    }

    public static LocalDateTime toLocalDateTime2(final Instant instant)
    {
        // The result depends on the JVM's default zone, so the same instant yields different local
        // times on differently configured machines.
        return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    public static LocalDate toLocalDate(final Calendar calendar)
    {
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so January (0) becomes 1 as LocalDate expects.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int year = calendar.get(Calendar.YEAR);

        return LocalDate.of(year, month, day); // Will throw DateTimeException if any value is out of range
    }

    private static ZonedDateTime toZonedDateTime(final long epochUTC, final ZoneId timeZone)
    {
        // GMT has zero offset, so pinning the UTC wall time to it keeps the original instant.
        // withZoneSameInstant then moves the wall clock, so epoch 0 in UTC+02:00 becomes
        // 1970-01-01T02:00.
        final ZonedDateTime epoch = ZonedDateTime.of(fromEpochMillis(epochUTC), ZoneId.of("GMT"));

        return epoch.withZoneSameInstant(timeZone);
    }

    private static ZonedDateTime toZonedDateTimeFromEpoch(final long epochUTC, final ZoneId timeZone)
    {
        // Unlike toZonedDateTime, the milliseconds survive, so an input of 1500 keeps its .500
        // fraction.
        final ZonedDateTime epoch = ZonedDateTime.of(
            Instant.ofEpochMilli(epochUTC).atOffset(ZoneOffset.UTC).toLocalDateTime(), ZoneId.of("GMT"));

        return epoch.withZoneSameInstant(timeZone);
    }

    public static String formatWithFormatter(final long epochUTC,
                                             final ZoneId timeZone,
                                             final DateTimeFormatter formatter)
    {
        final ZonedDateTime zonedDateTime = toZonedDateTime(epochUTC, timeZone);
        // Any locale already set on the caller's formatter is overridden by the default locale.
        return formatter.withLocale(Locale.getDefault()).format(zonedDateTime);
    }

    private static String formatZonedWithFormatter(final long epochUTC,
                                                   final ZoneId timeZone,
                                                   final DateTimeFormatter formatter)
    {
        final ZonedDateTime zonedDateTime = toZonedDateTimeFromEpoch(epochUTC, timeZone);
        return formatter.withLocale(Locale.getDefault()).format(zonedDateTime);
    }

    public static boolean isReasonableDate(final LocalDate localDate)
    {
        // Both bounds are exclusive, so 1900-01-01 and 2100-01-01 themselves return false.
        if (localDate.isAfter(LocalDate.of(1900, Month.JANUARY, 1)) &&
            localDate.isBefore(LocalDate.of(2100, Month.JANUARY, 1)))
        {
            return true;
        }
        return false;
    }

    private static String formatGmtDate(final long dateTimeSeconds, final Locale locale)
    {
        // Seconds are scaled to the milliseconds that Date expects, so 1 becomes 1000.
        final Date date = new Date(dateTimeSeconds * 1000);
        // A new SimpleDateFormat is built per call, so no formatter state is shared between
        // callers. For 0 seconds this renders the day, month and year of 1 January 1970 followed
        // by the GMT zone name.
        final SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy z", locale);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }
}
