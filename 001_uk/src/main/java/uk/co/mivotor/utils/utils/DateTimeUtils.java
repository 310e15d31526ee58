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
