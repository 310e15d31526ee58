/*
 * Defines named date ranges relative to today, each with a translation key and two suppliers that
 * call LocalDate.now() on every request. Ranges given only a start supplier end yesterday. The
 * CUSTOM suppliers throw IllegalArgumentException, so callers must rule out CUSTOM before asking
 * it for dates. The week ranges begin on the first day of the week for the default locale.
 */
package seo.spider.configwindows.google.service;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum GoogleServiceRelativeDateRange implements SizeUnit {
    CUSTOM("configuration.apis.date_range.relative.custom", GoogleServiceRelativeDateRange::throwCustomRangeError, GoogleServiceRelativeDateRange::throwCustomRangeError),
    /**
     * Start and end are both one day back, so this range covers a single day.
     */
    YESTERDAY("configuration.apis.date_range.relative.yesterday", () -> LocalDate.now().minusDays(1)),
    LAST_WEEK("configuration.apis.date_range.relative.lastweek", GoogleServiceRelativeDateRange::lastWeekStart, GoogleServiceRelativeDateRange::lastWeekEnd),
    LAST_MONTH("configuration.apis.date_range.relative.lastmonth", GoogleServiceRelativeDateRange::lastMonthStart, GoogleServiceRelativeDateRange::lastMonthEnd),
    /**
     * Run on the 10th of a month, the start is the 3rd and the default end is the 9th, which is
     * seven days not including today.
     */
    PAST_7_DAYS("configuration.apis.date_range.relative.past7days", () -> LocalDate.now().minusDays(7)),
    PAST_30_DAYS("configuration.apis.date_range.relative.past30days", () -> LocalDate.now().minusDays(30)),
    PAST_3_MONTHS("configuration.apis.date_range.relative.past3months", () -> LocalDate.now().minusMonths(3)),
    PAST_6_MONTHS("configuration.apis.date_range.relative.past6months", () -> LocalDate.now().minusMonths(6)),
    PAST_12_MONTHS("configuration.apis.date_range.relative.past12months", () -> LocalDate.now().minusMonths(12)),
    ;

    /**
     * The default locale is read once when the enum class loads, so later locale changes do not
     * move the week boundaries.
     */
    private static final DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

    private final String mKey;
    private final Supplier<LocalDate> mRelativeStartDateSupplier;
    private final Supplier<LocalDate> mRelativeEndDateSupplier;

    GoogleServiceRelativeDateRange(final String key, final Supplier<LocalDate> relativeStartDateSupplier, final Supplier<LocalDate> relativeEndDateSupplier) {
        mKey = key;
        mRelativeStartDateSupplier = relativeStartDateSupplier;
        mRelativeEndDateSupplier = relativeEndDateSupplier;
    }

    GoogleServiceRelativeDateRange(final String key, final Supplier<LocalDate> relativeStartDateSupplier) {
        // Every range built through this constructor ends yesterday, so today's partial data is
        // never included.
        this(key, relativeStartDateSupplier, () -> LocalDate.now().minusDays(1));
    }

    @Override
    public final String getLocalizedName() {
        return Messages.translate(mKey);
    }

    @Override
    public final String getDevName() {
        return name();
    }

    public final LocalDate getStartDate() {
        return mRelativeStartDateSupplier.get();
    }

    public final LocalDate getEndDate() {
        return mRelativeEndDateSupplier.get();
    }

    private static LocalDate throwCustomRangeError() {
        throw new IllegalArgumentException("Can't get a relative date when using a custom date range");
    }

    private static LocalDate lastWeekStart() {
        // If weeks start on Monday and today is a Wednesday, going back a week gives last
        // Wednesday, and previousOrSame moves that to the Monday before it; lastWeekEnd adds six
        // days to reach Sunday.
        return LocalDate.now().minusWeeks(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
    }

    private static LocalDate lastWeekEnd() {
        return lastWeekStart().plusDays(6);
    }

    private static LocalDate lastMonthStart() {
        // The start and end of last month each call now() separately, and lastDayOfMonth handles
        // month length; run in March, for example, the range runs from the 1st to the 28th or 29th
        // of February.
        return LocalDate.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
    }

    private static LocalDate lastMonthEnd() {
        return LocalDate.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
    }
}
