/*
 * Lists the relative date presets a Google date range can use. Each preset pairs a message key for
 * its label with suppliers that compute start and end dates from today when asked. Presets given
 * only a start supplier end yesterday. CUSTOM has no relative dates, and asking it for one throws,
 * so callers check for CUSTOM first.
 */
package seo.spider.config.google;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.LabelledOption;

public enum GoogleRelativeDateRange implements LabelledOption {
  CUSTOM("configuration.apis.date_range.relative.custom",
      GoogleRelativeDateRange::customUnsupported,
      GoogleRelativeDateRange::customUnsupported),
  YESTERDAY("configuration.apis.date_range.relative.yesterday",
      () -> LocalDate.now().minusDays(1)),
  LAST_WEEK("configuration.apis.date_range.relative.lastweek",
      GoogleRelativeDateRange::startOfLastWeek,
      GoogleRelativeDateRange::endOfLastWeek),
  LAST_MONTH("configuration.apis.date_range.relative.lastmonth",
      GoogleRelativeDateRange::startOfLastMonth,
      GoogleRelativeDateRange::endOfLastMonth),
  /**
   * Starting seven days back and ending yesterday gives seven whole days; PAST_30_DAYS likewise
   * gives thirty.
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
      () -> LocalDate.now().minusMonths(12));

  GoogleRelativeDateRange(String key, Supplier<LocalDate> relativeStartDateSupplier,
      Supplier<LocalDate> relativeEndDateSupplier) {
    mKey = key;
    mRelativeStartDateSupplier = relativeStartDateSupplier;
    mRelativeEndDateSupplier = relativeEndDateSupplier;
  }

  /**
   * The end supplier is fixed to yesterday, so today is never included.
   */
  GoogleRelativeDateRange(String key, Supplier<LocalDate> relativeStartDateSupplier) {
    mKey = key;
    mRelativeStartDateSupplier = relativeStartDateSupplier;
    mRelativeEndDateSupplier = () -> LocalDate.now().minusDays(1);
  }

  /**
   * The week start is read once from the default locale when the enum loads, so a later locale
   * change does not affect it.
   */
  private static final DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

  private final String mKey;
  private final Supplier<LocalDate> mRelativeStartDateSupplier;
  private final Supplier<LocalDate> mRelativeEndDateSupplier;

  @Override
  public final String getLabel() {
    return Messages.get(mKey);
  }

  @Override
  public final String getName() {
    return name();
  }

  public final LocalDate getStartDate() {
    return mRelativeStartDateSupplier.get();
  }

  public final LocalDate getEndDate() {
    return mRelativeEndDateSupplier.get();
  }

  public static Set<Integer> getSpecialOrdinals() {
    // The values depend on declaration order, so reordering the constants changes this set.
    return Set.of(CUSTOM.ordinal(), LAST_MONTH.ordinal());
  }

  private static LocalDate customUnsupported() {
    throw new IllegalArgumentException("Can't get a relative date when using a custom date range");
  }

  private static LocalDate startOfLastWeek() {
    // previousOrSame moves back to the first day of the week, whichever day that is, so a date a
    // week back that falls on a Wednesday moves back to the Sunday or Monday before it.
    return LocalDate.now().minusWeeks(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
  }

  private static LocalDate endOfLastWeek() {
    // Example in a locale whose week starts on Monday: on a Wednesday, a week back is the previous
    // Wednesday, which moves to that Monday, and six days later is the Sunday just passed.
    return startOfLastWeek().plusDays(6);
  }

  private static LocalDate startOfLastMonth() {
    // The day of month is discarded, so any day in the current month gives the whole of the month
    // before.
    return LocalDate.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
  }

  private static LocalDate endOfLastMonth() {
    // lastDayOfMonth handles months of 28 to 31 days, so the previous month's last day is always
    // correct.
    return LocalDate.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
  }
}
