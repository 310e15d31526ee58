/*
 * Enum of date ranges measured back from today, each computed fresh on every call so the dates
 * move with the clock. Each constant pairs a message key with a start supplier and an end
 * supplier; constants built with only a start supplier end yesterday. CUSTOM's suppliers throw, so
 * callers must rule CUSTOM out first, as GoogleDateRangeConfig does with isRelative. The first day
 * of the week comes from the default locale, read once when the class loads.
 */
package seo.spider.config.google;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import uk.co.mivotor.utils.utils.id1223616116;

/**
 * Predefined date range options relative to the current day.
 */
public enum GoogleRelativeDateRange implements id1223616116 {
	/**
	 * Both getters throw IllegalArgumentException for CUSTOM.
	 */
	CUSTOM("configuration.apis.date_range.relative.custom", GoogleRelativeDateRange::unsupportedCustomDate, GoogleRelativeDateRange::unsupportedCustomDate),
	YESTERDAY("configuration.apis.date_range.relative.yesterday", () -> LocalDate.now().minusDays(1)),
	/**
	 * Going back one week and then to the previous-or-same first day always lands on the first day
	 * of the last complete week. With Monday first and today a Wednesday, start is the Monday of
	 * the previous week and end, six days later, is the Sunday before today.
	 */
	LAST_WEEK("configuration.apis.date_range.relative.lastweek", GoogleRelativeDateRange::lastWeekStart, GoogleRelativeDateRange::lastWeekEnd),
	/**
	 * Whole previous calendar month, so the span is 28 to 31 days depending on that month.
	 */
	LAST_MONTH("configuration.apis.date_range.relative.lastmonth", GoogleRelativeDateRange::lastMonthStart, GoogleRelativeDateRange::lastMonthEnd),
	/**
	 * Start seven days back and end yesterday gives seven days inclusive; PAST_30_DAYS likewise
	 * gives thirty.
	 */
	PAST_7_DAYS("configuration.apis.date_range.relative.past7days", () -> LocalDate.now().minusDays(7)),
	PAST_30_DAYS("configuration.apis.date_range.relative.past30days", () -> LocalDate.now().minusDays(30)),
	/**
	 * minusMonths clamps to the last valid day, so from the 31st, three months back in a 30-day
	 * month gives the 30th.
	 */
	PAST_3_MONTHS("configuration.apis.date_range.relative.past3months", () -> LocalDate.now().minusMonths(3)),
	PAST_6_MONTHS("configuration.apis.date_range.relative.past6months", () -> LocalDate.now().minusMonths(6)),
	PAST_12_MONTHS("configuration.apis.date_range.relative.past12months", () -> LocalDate.now().minusMonths(12)),
	PAST_16_MONTHS("configuration.apis.date_range.relative.past16months", () -> LocalDate.now().minusMonths(16));

	// The first day of the week for the default locale
	private static final DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

	/**
	 * Message key handed to the lookup in getLocalizedName.
	 */
	private final String mKey;
	private final Supplier<LocalDate> mRelativeStartDateSupplier;
	private final Supplier<LocalDate> mRelativeEndDateSupplier;

	GoogleRelativeDateRange(String key, Supplier<LocalDate> relativeStartDateSupplier, Supplier<LocalDate> relativeEndDateSupplier) {
		mKey = key;
		mRelativeStartDateSupplier = relativeStartDateSupplier;
		mRelativeEndDateSupplier = relativeEndDateSupplier;
	}

	/**
	 * The default end is a supplier too, so it is yesterday at the moment of each call.
	 */
	GoogleRelativeDateRange(String key, Supplier<LocalDate> relativeStartDateSupplier) {
		mKey = key;
		mRelativeStartDateSupplier = relativeStartDateSupplier;
		mRelativeEndDateSupplier = () -> LocalDate.now().minusDays(1);
	}

	@Override
	public final String getLocalizedName() {
		return uk.co.mivotor.seospider.aa.id1595569444.id1595569444(mKey);
	}

	@Override
	public final String getDevName() {
		return this.name();
	}

	/**
	 * Start and end come from separate calls that each read the clock.
	 */
	public final LocalDate getRelativeStartDate() {
		return mRelativeStartDateSupplier.get();
	}

	public final LocalDate getRelativeEndDate() {
		return mRelativeEndDateSupplier.get();
	}

	/**
	 * Returns the ordinals of CUSTOM and LAST_MONTH.
	 */
	public static Set<Integer> getSpecialOrdinals() {
		// Ordinals follow declaration order, so reordering or inserting constants changes the
		// numbers returned here.
		return Set.of(CUSTOM.ordinal(), LAST_MONTH.ordinal());
	}

	/**
	 * Typed as returning LocalDate only so it fits a Supplier; it always throws.
	 */
	private static LocalDate unsupportedCustomDate() {
		throw new IllegalArgumentException("Can't get a relative date when using a custom date range");
	}

	private static LocalDate lastWeekStart() {
		return LocalDate.now().minusWeeks(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
	}

	private static LocalDate lastWeekEnd() {
		return lastWeekStart().plusDays(6);
	}

	private static LocalDate lastMonthStart() {
		return LocalDate.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
	}

	private static LocalDate lastMonthEnd() {
		return LocalDate.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
	}
}
