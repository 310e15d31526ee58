/*
 * Static conversions between epoch milliseconds or seconds, LocalDateTime, Instant, Calendar and
 * display strings, plus helpers that stretch a DateRange to whole days, weeks, months or years or
 * shift it by a zone offset. toTimeStamp and toLocalDate treat LocalDateTime as UTC, and the
 * millisecond formatters build on that: the timestamp becomes a UTC date time, is moved to the
 * requested zone, then is formatted in the default locale. The two toSimpleFormatted methods take
 * seconds, not milliseconds.
 */
package uk.co.mivotor.utils.utils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class LocalDateUtils {

    private LocalDateUtils() {
    }

    //Converts a UTC LocalDateTime to a timestamp in milliseconds
    public static long toTimeStamp(final LocalDateTime time) {
        // Pinning the time to UTC makes the result independent of the system zone; one second past
        // midnight on the epoch day gives 1000.
        final ZonedDateTime gmtTime = time.atZone(ZoneOffset.UTC);
        return Date.from(gmtTime.toInstant()).getTime();
    }

    //Converts a timestamp in milliseconds to a UTC LocalDateTime
    public static LocalDateTime toLocalDate(final long unixTimestamp) {
        //converting ms to seconds as Instant.ofEpochSecond requires seconds
        return Instant.ofEpochSecond(TimeUnit.MILLISECONDS.toSeconds(unixTimestamp)).atOffset(ZoneOffset.UTC)
                .toLocalDateTime();
    }

    //Calculates the number of whole days between two date times, inclusive
    public static int calculateDays(final LocalDateTime startDate, final LocalDateTime endDate) {
        LocalDate start = startDate.toLocalDate();
        final LocalDate end = endDate.toLocalDate();
        // When the start's time of day is later than the end's, the first day is not whole, so
        // counting starts from the next day.
        if(startDate.toLocalTime().isAfter(endDate.toLocalTime())) {
            start = start.plusDays(1);
        }

        // Adding one makes the count inclusive: a start at 09:00 two days before an end at 10:00
        // gives 2 + 1 = 3, while a start at 10:00 and an end at 09:00 gives 1 + 1 = 2.
        return (int) ChronoUnit.DAYS.between(start, end) + 1;
    }

    //Converts a date range so that the start and end dates are the start and end of whole days
    public static DateRange toWholeDays(final DateRange dateRange) {
        // The end stops at 23:59:59, so any nanoseconds in that last second fall outside the
        // range.
        return new DateRange(dateRange.getStartDate().toLocalDate().atTime(0, 0, 0),
                dateRange.getEndDate().toLocalDate().atTime(23, 59, 59));
    }

    public static DateRange toWholeMonth(final DateRange dateRange) {
        final TemporalAdjuster start = TemporalAdjusters.firstDayOfMonth();
        final TemporalAdjuster end = TemporalAdjusters.lastDayOfMonth();

        // Both ends come from the start date and keep its time of day; a start on the 15th at
        // 10:30 gives the 1st at 10:30 to the last day at 10:30, and the input end date is
        // ignored.
        final LocalDateTime startDate = dateRange.getStartDate().with(start);
        final LocalDateTime endDate = startDate.with(end);

        return new DateRange(startDate, endDate);
    }

    public static DateRange toWholeWeek(final DateRange dateRange) {
        // The week begins on the start date itself, whatever its weekday, and runs seven days: a
        // start on the 5th gives the 5th at 00:00 to the 11th at 23:59:59.
        final LocalDateTime startDate = dateRange.getStartDate().toLocalDate().atTime(0, 0, 0);
        final LocalDateTime endDate = startDate.plusDays(6).toLocalDate().atTime(23, 59, 59);

        return new DateRange(startDate, endDate);
    }

    /**
     * Uses the end date's year, starting at midnight on its first day.
     */
    public static DateRange toWholeYear(final DateRange dateRange) {
        final TemporalAdjuster start = TemporalAdjusters.firstDayOfYear();
        final TemporalAdjuster end = TemporalAdjusters.lastDayOfYear();

        final LocalDateTime startDate = dateRange.getEndDate().with(start).toLocalDate().atTime(0, 0, 0);
        // The end is taken from the new start, so it is the last day of that same year at
        // 23:59:59.
        final LocalDateTime endDate = startDate.with(end).toLocalDate().atTime(23, 59, 59);

        return new DateRange(startDate, endDate);
    }

    public static DateRange toUTCTime(final ZoneId zone, final DateRange dateRange) {
        // One offset, read at the start date, shifts both ends, so a range crossing a daylight
        // saving change moves its end by the start's offset; with +01:00, 10:00 becomes 09:00.
        final ZoneOffset date = zone.getRules().getOffset(dateRange.getStartDate());

        return new DateRange(dateRange.getStartDate().minusSeconds(date.getTotalSeconds()),
                dateRange.getEndDate().minusSeconds(date.getTotalSeconds()));
    }

    public static DateRange toAdjustedTime(final ZoneId zone, final DateRange dateRange) {
        final ZoneOffset date = zone.getRules().getOffset(dateRange.getStartDate());

        // Reverses toUTCTime by adding the offset instead, so with +01:00, 09:00 becomes 10:00.
        return new DateRange(dateRange.getStartDate().plusSeconds(date.getTotalSeconds()),
                dateRange.getEndDate().plusSeconds(date.getTotalSeconds()));
    }

    public static String toDateTimeString(final long timeStamp, final ZoneId zone) {
        // MEDIUM is the localized date and time style; the default locale is applied in
        // formatMillis.
        return formatMillis(timeStamp, zone, DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
    }

    public static String toDateTimeString(final long timeStamp, final ZoneId zone, final String pattern) {
        return formatMillis(timeStamp, zone, DateTimeFormatter.ofPattern(pattern));
    }

    public static String toDateTimeString(final LocalDateTime time, final String format) {
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);

        return formatter.format(time);
    }

    public static String toYearString(final long timeStamp, final ZoneId zone) {
        return formatMillis(timeStamp, zone, DateTimeFormatter.ofPattern("yyyy"));
    }

    public static String toDayString(final long timeStamp, final ZoneId zone) {
        return formatMillis(timeStamp, zone, DateTimeFormatter.ofPattern("d MMM"));
    }

    public static String toWeekString(final long timeStamp, final ZoneId zone) {
        // Uses the same day and month pattern as toDayString.
        return formatMillis(timeStamp, zone, DateTimeFormatter.ofPattern("d MMM"));
    }

    public static String toMonthString(final long timeStamp, final ZoneId zone) {
        return formatMillis(timeStamp, zone, DateTimeFormatter.ofPattern("MMM yyyy"));
    }

    public static String to24HourTimeString(final long timeStamp, final ZoneId zone) {
        // E is the short day name and HH the hour from 00 to 23.
        return formatMillis(timeStamp, zone, DateTimeFormatter.ofPattern("E HH:mm"));
    }

    public static String toLocalisedString(final LocalDateTime time) {
        final LocalDate startDate = time.toLocalDate();

        final DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG);

        return startDate.format(formatter);
    }

    public static String toSimpleFormattedLocalisedDate(final long timestamp) {
        // The timestamp here is in seconds, unlike the formatters above that take milliseconds.
        return formatSeconds(timestamp, Locale.getDefault());
    }

    public static String toSimpleFormattedEnglishDate(final long timestamp) {
        return formatSeconds(timestamp, Locale.UK);
    }

    public static LocalDateTime toLocalDateTime(final Instant instant) {
        // Instants hold a UTC value which can be adjusted to the local time zone where times differ.
        final ZoneId zone = ZoneId.systemDefault();
        // The system default zone is read on every call, so results follow any change to it.
        return instant.atZone(zone).toLocalDateTime();
    }

    public static Instant fromLocalDateTime(final LocalDateTime localDateTime) {
        // Instants hold a UTC value which can be adjusted to the local time zone where times differ.
        final ZoneId zone = ZoneId.systemDefault();
        return localDateTime.atZone(zone).toInstant();
    }

    public static LocalDate fromCalendar(final Calendar calendarDate) {
        // Each field is read in the Calendar's own time zone, so the date is the one that calendar
        // shows.
        final int day = calendarDate.get(Calendar.DAY_OF_MONTH);
        // Need to increment the month by one, as it starts from January at 0
        final int month = calendarDate.get(Calendar.MONTH) + 1;
        final int year = calendarDate.get(Calendar.YEAR);

        return LocalDate.of(year, month, day);
    }

    private static ZonedDateTime toZonedDateTime(final long timeStamp, final ZoneId zone) {
        // toLocalDate cuts the timestamp to whole seconds, so 1500 ms and 1000 ms give the same
        // time.
        final LocalDateTime localDate = toLocalDate(timeStamp);
        ZonedDateTime dateTime = ZonedDateTime.of(localDate, ZoneId.of("GMT"));
        // The UTC date time is moved to the target zone while keeping the same instant.
        dateTime = dateTime.withZoneSameInstant(zone);
        return dateTime;
    }

    private static String formatMillis(final long timeStamp, final ZoneId zone, final DateTimeFormatter formatter) {
        final ZonedDateTime offset = toZonedDateTime(timeStamp, zone);
        // The locale is attached at format time, so month and day names follow the current default
        // locale.
        return formatter.withLocale(Locale.getDefault()).format(offset);
    }

    private static String formatSeconds(final long secondsFromEpoch, final Locale locale) {
        final Date date = new Date(secondsFromEpoch * 1000);
        // The z pattern letter prints the zone name, which is GMT after the setTimeZone call
        // below.
        final SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy z", locale);
        // Format the date in GMT
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }
}
