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

/**
 * Helpers for converting and presenting dates and times.
 */
public final class DateTimeUtils {

    public static LocalDateTime toLocalDateTime(final long timestamp) {

        // precision is truncated to whole seconds
        return Instant.ofEpochSecond(TimeUnit.MILLISECONDS.toSeconds(timestamp)).atOffset(ZoneOffset.UTC)
                .toLocalDateTime();
    }

    /**
     * Present a date in the specified time zone, using the medium localized date-time format.
     * @param timestamp
     *     in milliseconds
     * @param zoneId
     *     as in the ZoneId that this is being presented in
     * @return
     *     a date formatted for presentation
     */
    public static String format(final long timestamp, final ZoneId zoneId) {
        final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM);
        return format(timestamp, zoneId, dateTimeFormatter);
    }
    
    public static String format(final LocalDateTime localDateTime, final String pattern) {
        final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(pattern);
        return dateTimeFormatter.format(localDateTime);
    }

    public static String formatDefault(final long timestamp) {
        return format(timestamp, Locale.getDefault());
    }

    public static String formatUk(final long timestamp) {
        return format(timestamp, Locale.UK);
    }

    /** 
     * Converts a DateTime Instant to a LocalDateTime in the system timezone. 
     */
    public static LocalDateTime toLocalDateTime(final Instant instant) {
        final ZoneId zoneId = ZoneId.systemDefault();
        return instant.atZone(zoneId).toLocalDateTime();
    }

    /** 
     * Converts a Calendar date to a LocalDate.
     */
    public static LocalDate toLocalDate(final Calendar calendar) {
        // Calendar months are 0-based while LocalDate months are 1-based, so one is added; e.g. 0
        // becomes January.
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH));
    }

    // ---------------------------- helper methods ------------------------------------- //

    private static ZonedDateTime toZone(final long timestamp, final ZoneId zoneId) {
        // The local time from the timestamp is UTC, so treating it as GMT keeps the same instant
        // before conversion to the target zone.
        final ZoneId unknownTimezoneId = ZoneId.of("GMT");
        final LocalDateTime localDateTime = toLocalDateTime(timestamp);
        final ZonedDateTime utcDateTime = ZonedDateTime.of(localDateTime, unknownTimezoneId);
        return utcDateTime.withZoneSameInstant(zoneId);
    }

    /**
     * Present a date in the specified time zone and format, using the default locale.
     * @param timestamp in milliseconds
     * @param zoneId
     *     Identifying the region a time should be presented in
     * @param dateTimeFormatter
     *     The format to present the date in
     * @return
     *     a date formatted for presentation
     */
    public static String format(final long timestamp, final ZoneId zoneId, 
            final DateTimeFormatter dateTimeFormatter) {
        return dateTimeFormatter
                .withLocale(Locale.getDefault())
                .format(toZone(timestamp, zoneId));
    }

    public static boolean isInRange(final LocalDate date) {
        final LocalDate min = LocalDate.of(1900, Month.JANUARY, 1);
        final LocalDate max = LocalDate.of(2100, Month.JANUARY, 1);
        // Both ends are exclusive: 1 January 1900 and 1 January 2100 themselves are out of range.
        return date.isAfter(min) && date.isBefore(max);
    }

    private static String format(final long timestamp, final Locale locale) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy z", locale);
        // This overload treats the timestamp as seconds, unlike the other formatters, which take
        // milliseconds.
        final Date date = new Date(timestamp * 1000L);
        // Formatted in GMT so the date does not depend on the system time zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(date);
    }
}
