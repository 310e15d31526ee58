/*
 * Converts between epoch milliseconds, Instants and LocalDateTimes, widens DateRanges to whole
 * days, weeks, months or years, shifts ranges by a zone offset and formats timestamps for display.
 * Epoch conversions treat a LocalDateTime as UTC wall time. The string formatters all go through
 * formatWith, which reads the timestamp as UTC, moves it into the requested zone and formats it in
 * the default locale. All methods are static and keep no state.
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
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date utility functions
 */
public class LocalDateUtils {

    private LocalDateUtils() {
        // only static methods
    }

    /**
     * Reads the wall time as UTC and returns epoch milliseconds; toLocalDate is the reverse but
     * drops the millisecond part.
     */
    public static long toTimeStamp(LocalDateTime dateTime) {
        return Date.from(dateTime.atZone(ZoneOffset.UTC).toInstant()).getTime();
    }

    /**
     * Milliseconds are truncated to whole seconds first, so 1500 becomes 1970-01-01T00:00:01.
     */
    public static LocalDateTime toLocalDate(long time) {
        return Instant.ofEpochSecond(TimeUnit.MILLISECONDS.toSeconds(time)).atOffset(ZoneOffset.UTC).toLocalDateTime();
    }

    /**
     * Counts days inclusively, but skips the first day when the start time of day is later than
     * the end time. For example, 1 Mar 10:00 to 3 Mar 09:00 moves the start to 2 Mar and gives 1 +
     * 1 = 2 days. Ending at 3 Mar 11:00 instead gives 2 + 1 = 3, and the same instant at both ends
     * gives 1.
     */
    public static int calculateDays(LocalDateTime startDate, LocalDateTime endDate) {
        LocalDate startDateLocal = startDate.toLocalDate();
        LocalDate endDateLocal = endDate.toLocalDate();

        if (startDate.toLocalTime().isAfter(endDate.toLocalTime())) {
            startDateLocal = startDateLocal.plusDays(1);
        }

        return (int) ChronoUnit.DAYS.between(startDateLocal, endDateLocal) + 1;
    }

    /**
     * Keeps both dates, moving the start to midnight and the end to 23:59:59, so any fraction of
     * the final second is left outside the range.
     */
    public static DateRange toWholeDays(DateRange rangeToNudge) {
        return new DateRange(
                rangeToNudge.getStartDate().toLocalDate().atTime(0, 0),
                rangeToNudge.getEndDate().toLocalDate().atTime(23, 59, 59)
        );
    }

    /**
     * For example, 15 Feb 2024 to 10 Apr 2024 becomes 1 Feb 00:00 to 29 Feb 23:59:59, because the
     * end date is ignored.
     */
    public static DateRange toWholeMonth(DateRange range) {
        TemporalAdjuster firstDay = TemporalAdjusters.firstDayOfMonth();
        TemporalAdjuster lastDay = TemporalAdjusters.lastDayOfMonth();

        LocalDateTime startOfMonth = range.getStartDate().toLocalDate().atTime(0, 0).with(firstDay);
        // Uses the month of the start date only.
        LocalDateTime endOfMonth = startOfMonth.with(lastDay).toLocalDate().atTime(23, 59, 59);

        return new DateRange(startOfMonth, endOfMonth);
    }

    /**
     * The week starts on the start date's own day, not on a fixed weekday, and the end date is
     * ignored. For example, 5 Jun gives 5 Jun 00:00 to 11 Jun 23:59:59.
     */
    public static DateRange toWholeWeek(DateRange rangeToNudge) {
        LocalDateTime start = rangeToNudge.getStartDate().toLocalDate().atTime(0, 0);
        LocalDateTime end = start.plusDays(6).toLocalDate().atTime(23, 59, 59);

        return new DateRange(start, end);
    }

    public static DateRange toWholeYear(DateRange rangeToNudge) {
        TemporalAdjuster firstDay = TemporalAdjusters.firstDayOfYear();
        TemporalAdjuster lastDay = TemporalAdjusters.lastDayOfYear();

        // Derives the year from the end date, unlike toWholeMonth, which uses the start date.
        LocalDateTime first = rangeToNudge.getEndDate().toLocalDate().atTime(0, 0).with(firstDay);
        // The last day of the year keeps the 00:00 time from first, so the time is reset to
        // 23:59:59 when the range is built.
        LocalDateTime last = first.with(lastDay);

        return new DateRange(first, last.toLocalDate().atTime(23, 59, 59));
    }

    /**
     * Subtracts the zone's offset at the start date from both ends. A range that crosses an offset
     * change is still shifted by that one offset; at +01:00, 10:00 becomes 09:00.
     */
    public static DateRange toUTCTime(ZoneId zone, DateRange range) {
        int offsetInSeconds = zone.getRules().getOffset(range.getStartDate()).getTotalSeconds();

        return new DateRange(range.getStartDate().minusSeconds(offsetInSeconds),
                range.getEndDate().minusSeconds(offsetInSeconds)
        );
    }

    /**
     * Applies the same start-date offset as toUTCTime, but adds it.
     */
    public static DateRange toAdjustedTime(ZoneId zone, DateRange range) {
        int offsetInSeconds = zone.getRules().getOffset(range.getStartDate()).getTotalSeconds();

        return new DateRange(range.getStartDate().plusSeconds(offsetInSeconds),
                range.getEndDate().plusSeconds(offsetInSeconds)
        );
    }

    public static String toDateTimeString(long time, ZoneId zoneId) {
        return formatWith(time, zoneId, DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
    }

    public static String toYearString(long time, ZoneId zoneId) {
        return formatWith(time, zoneId, DateTimeFormatter.ofPattern("yyyy"));
    }

    public static String toDayString(long time, ZoneId zoneId) {
        return formatWith(time, zoneId, DateTimeFormatter.ofPattern("d MMM"));
    }

    /**
     * Uses the same "d MMM" pattern as toDayString, so a week is labelled by the day of the given
     * timestamp.
     */
    public static String toWeekString(long time, ZoneId zoneId) {
        return formatWith(time, zoneId, DateTimeFormatter.ofPattern("d MMM"));
    }

    public static String toMonthString(long time, ZoneId zoneId) {
        return formatWith(time, zoneId, DateTimeFormatter.ofPattern("MMM yyyy"));
    }

    public static String to24HourTimeString(long time, ZoneId zoneId) {
        // Abbreviated weekday plus 24-hour time, such as "Mon 14:05" in an English locale.
        return formatWith(time, zoneId, DateTimeFormatter.ofPattern("E HH:mm"));
    }

    public static String toLocalisedString(LocalDateTime dateTime) {
        return dateTime.toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG));
    }

    /**
     * Unlike the other methods, this one takes seconds, not milliseconds, which is why it
     * multiplies by 1000. It always formats in GMT, whatever the system zone.
     */
    public static String toSimpleFormattedDate(long timestamp) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy z");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * Uses the system default zone, unlike toTimeStamp and toLocalDate, which use UTC, so mixing
     * the two pairs shifts values by the local offset.
     */
    public static LocalDateTime toLocalDateTime(Instant instant) {
        return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    public static Instant fromLocalDateTime(LocalDateTime localDateTime) {
        return localDateTime.atZone(ZoneId.systemDefault()).toInstant();
    }

    /**
     * Going through toLocalDate means sub-second precision is lost before the zone change.
     */
    private static ZonedDateTime toZonedDateTime(long time, ZoneId zone) {
        // timestamp is interpreted as UTC time
        ZonedDateTime zonedDateTime = ZonedDateTime.of(toLocalDate(time), ZoneId.of("GMT"));
        // convert into the given zone
        return zonedDateTime.withZoneSameInstant(zone);
    }

    private static String formatWith(long time, ZoneId zoneId, DateTimeFormatter format) {
        return format.withLocale(Locale.getDefault()).format(toZonedDateTime(time, zoneId));
    }
}
