/*
 * Lists the Google date range choices, each pairing a message key for its shown name with
 * suppliers that work out its start and end dates from LocalDate.now() on every call, so results
 * follow the current day in the system default time zone. Ranges given only a start supplier end
 * yesterday. CUSTOM has no dates of its own: both its suppliers throw, so callers must check for
 * it first, as GoogleDateRangeConfig.isRelative does.
 */
package seo.spider.config.google;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum GoogleRelativeDateRange implements SizeUnit {

	CUSTOM("configuration.apis.date_range.relative.custom",
			GoogleRelativeDateRange::unsupportedCustomRange,
			GoogleRelativeDateRange::unsupportedCustomRange), // These are dealt with separately.
	/**
	 * Start and end are both yesterday, giving a one-day range.
	 */
	YESTERDAY("configuration.apis.date_range.relative.yesterday",
			() -> LocalDate.now().minusDays(1)),
	LAST_WEEK("configuration.apis.date_range.relative.lastweek",
			GoogleRelativeDateRange::getLastWeekStart,
			GoogleRelativeDateRange::getLastWeekEnd),
	LAST_MONTH("configuration.apis.date_range.relative.lastmonth",
			GoogleRelativeDateRange::getLastMonthStart,
			GoogleRelativeDateRange::getLastMonthEnd),
	/**
	 * Today minus seven through yesterday is seven days counted inclusively.
	 */
	PAST_7_DAYS("configuration.apis.date_range.relative.past7days",
			() -> LocalDate.now().minusDays(7)),
	PAST_30_DAYS("configuration.apis.date_range.relative.past30days",
			() -> LocalDate.now().minusDays(30)),
	PAST_3_MONTHS("configuration.apis.date_range.relative.past3months",
			() -> LocalDate.now().minusMonths(3)),
	PAST_6_MONTHS("configuration.apis.date_range.relative.past6months",
			() -> LocalDate.now().minusMonths(6)),
	PAST_12_MONTHS("configuration.apis.date_range.relative.past12months",
			() -> LocalDate.now().minusMonths(12)),
	PAST_16_MONTHS("configuration.apis.date_range.relative.past16months",
			() -> LocalDate.now().minusMonths(16));

	/**
	 * Read once when the enum loads, from the default locale, so later locale changes don't move
	 * the week boundary.
	 */
	private static final DayOfWeek FIRST_DAY_OF_WEEK = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

	private final String mKey;
	private final Supplier<LocalDate> mRelativeStartDateSupplier;
	private final Supplier<LocalDate> mRelativeEndDateSupplier;

	GoogleRelativeDateRange(final String key,
	                        final Supplier<LocalDate> relativeStartDateSupplier,
	                        final Supplier<LocalDate> relativeEndDateSupplier) {
		mKey = key;
		mRelativeStartDateSupplier = relativeStartDateSupplier;
		mRelativeEndDateSupplier = relativeEndDateSupplier;
	}

	GoogleRelativeDateRange(final String key,
	                        final Supplier<LocalDate> relativeStartDateSupplier) {
		mKey = key;
		mRelativeStartDateSupplier = relativeStartDateSupplier;
		mRelativeEndDateSupplier = () -> LocalDate.now().minusDays(1); // default everything to yesterday
	}

	@Override
	public final String getLocalizedName() {
		return Messages.translate(mKey);
	}

	@Override
	public final String getDevName() {
		return name();
	}

	public final LocalDate getRelativeStartDate() {
		return mRelativeStartDateSupplier.get();
	}

	public final LocalDate getRelativeEndDate() {
		return mRelativeEndDateSupplier.get();
	}

	/**
	 * Ordinals follow declaration order, here 0 and 3, so reordering the constants changes this
	 * set.
	 */
	public static Set<Integer> getCustomAndLastMonthOrdinals() {
		return Set.of(CUSTOM.ordinal(), LAST_MONTH.ordinal());
	}

	private static LocalDate unsupportedCustomRange() {
		throw new IllegalArgumentException("Can't get a relative date when using a custom date range");
	}

	/**
	 * With weeks starting Monday and today a Wednesday, going back a week gives last Wednesday and
	 * previousOrSame moves to the Monday of that week; the end is that Monday plus six, a Sunday.
	 */
	private static LocalDate getLastWeekStart() {
		return LocalDate.now().minusWeeks(1).with(TemporalAdjusters.previousOrSame(FIRST_DAY_OF_WEEK));
	}

	private static LocalDate getLastWeekEnd() {
		return getLastWeekStart().plusDays(6); // first day + 6 = last day
	}

	/**
	 * The month is moved back before picking its first or last day, so the day clamping done by
	 * minusMonths, for example from the 31st, doesn't change the result.
	 */
	private static LocalDate getLastMonthStart() {
		return LocalDate.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
	}

	private static LocalDate getLastMonthEnd() {
		return LocalDate.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
	}
}
