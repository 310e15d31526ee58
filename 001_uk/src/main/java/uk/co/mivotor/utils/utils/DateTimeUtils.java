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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class DateTimeUtils
{
	public static LocalDateTime toUtcLocalDateTime(long epochMillis)
	{
		// Fractional seconds are truncated, e.g. 1500 ms gives 00:00:01 UTC.
		return Instant.ofEpochSecond(TimeUnit.MILLISECONDS.toSeconds(epochMillis))
			.atOffset(ZoneOffset.UTC)
			.toLocalDateTime();
	}

	/**
	 * Formats an epoch time in milliseconds in the given zone.
	 *
	 * @param epochMillis EpochMillis
	 * @param zoneId
	 */
	public static String formatDateTime(long epochMillis, ZoneId zoneId)
	{
		// Because toZonedDateTime is used, milliseconds are dropped before formatting.
		return formatWithFormatter(epochMillis, zoneId, DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
	}

	public static String formatDateTimeWithPattern(long epochMillis, ZoneId zoneId, String pattern)
	{
		return formatWithFormatter(epochMillis, zoneId, DateTimeFormatter.ofPattern(pattern));
	}

	public static String formatEpochWithPattern(long epochMillis, ZoneId zoneId, String pattern)
	{
		// Unlike formatDateTimeWithPattern this keeps the milliseconds, e.g. 1500 with pattern
		// "ss.SSS" in UTC gives "01.500".
		return formatEpochWithFormatter(epochMillis, zoneId, DateTimeFormatter.ofPattern(pattern));
	}

	public static String formatLocalDateTime(LocalDateTime localDateTime, String pattern)
	{
		return DateTimeFormatter.ofPattern(pattern).format(localDateTime);
	}

	/**
	 * Format an epoch time in seconds as a GMT date in the host default locale
	 *
	 * @param epochSeconds
	 */
	public static String formatDefaultLocale(long epochSeconds) {
		return formatGmtDate(epochSeconds, Locale.getDefault());
	}

	public static String formatUkDate(long epochSeconds) {
		return formatGmtDate(epochSeconds, Locale.UK);
	}

	/**
	 * The epoch value in milliseconds for the given date time, assuming UTC
	 *
	 * @param ldt the date/time
	 * @return the epoch value, in milliseconds, for the given date/time
	 */
	public static long toEpochMillis(LocalDateTime ldt)
	{
		// LocalDateTime has no zone of its own, so it is read as UTC wall time; the same value read in
		// another zone would give a different epoch.
		return Date.from(ldt.atZone(ZoneOffset.UTC).toInstant()).getTime();
	}

	/**
	 * The number of calendar days in the given date range.
	 */
	public static int daysInRange(DateRange dateRange)
	{
		return daysBetween(dateRange.getStartDate(), dateRange.getEndDate());
	}

	/**
	 * The number of calendar days from the first input to the second, counting both ends. A start whose time of day is
	 * later than the end's time of day does not count its own day.
	 */
	public static int daysBetween(LocalDateTime d1, LocalDateTime d2)
	{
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
	public static DateRange fullDays(DateRange dateRange)
	{
		// The end stops at 23:59:59 with no fraction, so an instant in the final second after :59.000
		// falls outside the range.
		return new DateRange(dateRange.getStartDate().toLocalDate().atTime(0, 0), dateRange.getEndDate().toLocalDate().atTime(23, 59, 59));
	}

	/**
	 * Returns a new {@link DateRange} from the first to the last day of the month of the given range's start.
	 *
	 * @param dateRange the input date range
	 * @return the {@link DateRange} ranging from the start of the month to the end of the month
	 */
	public static DateRange monthRange(DateRange dateRange)
	{
		TemporalAdjuster firstDay = TemporalAdjusters.firstDayOfMonth();
		TemporalAdjuster lastDay = TemporalAdjusters.lastDayOfMonth();

		LocalDateTime from = dateRange.getStartDate().toLocalDate().atTime(0, 0).with(firstDay);
		// The month is taken from the start of the range only; the end of the input range is ignored.
		LocalDateTime to = from.with(lastDay).toLocalDate().atTime(23, 59, 59);
		return new DateRange(from, to);
	}

	/**
	 * @param dateRange the input date range
	 * @return a {@link DateRange} from 00:00 of the given range's start day to 23:59:59 six days later
	 */
	public static DateRange weekRange(DateRange dateRange)
	{
		LocalDateTime from = dateRange.getStartDate().toLocalDate().atTime(0, 0);
		// Seven days counting the start day; the start day need not be a Monday.
		LocalDateTime to = from.plusDays(6).toLocalDate().atTime(23, 59, 59);

		return new DateRange(from, to);
	}

	/**
	 * @param dateRange the input date range
	 * @return a {@link DateRange} from the start to the end of the year of the given range's end
	 */
	public static DateRange yearRange(DateRange dateRange)
	{
		TemporalAdjuster firstDay = TemporalAdjusters.firstDayOfYear();
		TemporalAdjuster lastDay = TemporalAdjusters.lastDayOfYear();

		// The year comes from the range's end, not its start, so a range across New Year maps to the
		// later year.
		LocalDateTime from = dateRange.getEndDate().toLocalDate().atTime(0, 0).with(firstDay);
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
	public static DateRange shiftBackByOffset(ZoneId zoneId, DateRange dateRange)
	{
		// The offset is read once, at the start, and both ends move by it, so a range crossing a DST
		// change is shifted by a single amount at both ends.
		ZoneOffset offset = zoneId.getRules().getOffset(dateRange.getStartDate());
		int shift = offset.getTotalSeconds();
		// Wall time is turned into UTC by subtracting the offset; for example 10:00 at +01:00 becomes
		// 09:00.
		return new DateRange(dateRange.getStartDate().minusSeconds(shift), dateRange.getEndDate().minusSeconds(shift));
	}

	/**
	 * Shift the supplied date range "forward" by the time zone offset, taken at the start of the range.
	 *
	 * @param zoneId zoneId to use to calculate the offsets
	 * @param dateRange range to shift forward by the supplied time zone offset
	 * @return date range shifted forward by the offset
	 */
	public static DateRange shiftForwardByOffset(ZoneId zoneId, DateRange dateRange)
	{
		ZoneOffset offset = zoneId.getRules().getOffset(dateRange.getStartDate());
		int shift = offset.getTotalSeconds();
		// The inverse of shiftBackByOffset, but the offset is looked up at the shifted-back start.
		// Near a DST change the round trip can therefore be off by the DST difference.
		return new DateRange(dateRange.getStartDate().plusSeconds(shift), dateRange.getEndDate().plusSeconds(shift));
	}

	public static String formatDate(LocalDateTime dateTime)
	{
		// This uses the formatter's default locale and drops the time of day.
		return dateTime.toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG));
	}

	public static LocalDateTime toSystemLocalDateTime(Instant instant)
	{
		return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
	}

	public static LocalDate toLocalDate(Calendar calendar)
	{
		// Calendar months start at 0 and LocalDate months at 1, hence the +1.
		return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	private static ZonedDateTime toZonedDateTime(long epochMillis, ZoneId zoneId)
	{
		//convert epoch UTC to a specified timezone:
		return ZonedDateTime.of(toUtcLocalDateTime(epochMillis), ZoneId.of("GMT")).withZoneSameInstant(zoneId);
	}

	private static ZonedDateTime toZonedDateTimeFromMillis(final long epochMillis, ZoneId zoneId)
	{
		return ZonedDateTime.of(Instant.ofEpochMilli(epochMillis).atOffset(ZoneOffset.UTC).toLocalDateTime(), ZoneId.of("GMT"))
				.withZoneSameInstant(zoneId);
	}

	public static String formatWithFormatter(long epochMillis, ZoneId zoneId, DateTimeFormatter formatter)
	{
		// The host default locale always overrides any locale already on the formatter.
		return formatter
			.withLocale(Locale.getDefault())
			.format(toZonedDateTime(epochMillis, zoneId));
	}

	private static String formatEpochWithFormatter(long epochMillis, ZoneId zoneId, DateTimeFormatter formatter)
	{
		return formatter.withLocale(Locale.getDefault()).format(toZonedDateTimeFromMillis(epochMillis, zoneId));
	}

	public static boolean isPlausibleDate(LocalDate date)
	{
		// Both bounds are exclusive, so 1900-01-01 and 2100-01-01 are themselves rejected.
		return date.isAfter(LocalDate.of(1900, Month.JANUARY, 1))
			&& date.isBefore(LocalDate.of(2100, Month.JANUARY, 1));
	}

	private static String formatGmtDate(long epochSeconds, Locale locale)
	{
		// Seconds are turned into milliseconds for Date; e.g. 86400 gives "2 Jan 1970 GMT" in
		// Locale.UK.
		Date date = new Date(epochSeconds * 1000);
		// SimpleDateFormat is not thread-safe, so a new one is made on each call.
		SimpleDateFormat frmt = new SimpleDateFormat("d MMM yyyy z", locale);
		frmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		return frmt.format(date);
	}
}
