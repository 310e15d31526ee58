package seo.spider.configwindows.google.service;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.LabelledOption;

/**
 * Lists the date presets for a Google service range. Each constant pairs a message key, resolved
 * through Messages for display, with suppliers that compute its start and end dates from today
 * each time they are read. Presets given only a start supplier end yesterday. CUSTOM carries
 * suppliers that throw, so holders must handle it separately.
 */
public enum GoogleServiceRelativeDateRange implements LabelledOption {
  CUSTOM("configuration.apis.date_range.relative.custom",
      GoogleServiceRelativeDateRange::customUnsupported,
      GoogleServiceRelativeDateRange::customUnsupported),
  YESTERDAY("configuration.apis.date_range.relative.yesterday",
      () -> LocalDate.now().minusDays(1)),
  LAST_WEEK("configuration.apis.date_range.relative.lastweek",
      GoogleServiceRelativeDateRange::startOfLastWeek,
      GoogleServiceRelativeDateRange::endOfLastWeek),
  LAST_MONTH("configuration.apis.date_range.relative.lastmonth",
      GoogleServiceRelativeDateRange::startOfLastMonth,
      GoogleServiceRelativeDateRange::endOfLastMonth),
  /**
   * The start is seven days back and the end is yesterday, so the range covers seven whole days
   * and leaves out today.
   */
  PAST_7_DAYS("configuration.apis.date_range.relative.past7days",
      () -> LocalDate.now().minusDays(7)),
  PAST_30_DAYS("configuration.apis.date_range.relative.past30days",
      () -> LocalDate.now().minusDays(30)),
  /**
   * Month-based starts use calendar months, so their length in days varies with the months
   * crossed.
   */
  PAST_3_MONTHS("configuration.apis.date_range.relative.past3months",
      () -> LocalDate.now().minusMonths(3)),
  PAST_6_MONTHS("configuration.apis.date_range.relative.past6months",
      () -> LocalDate.now().minusMonths(6)),
  PAST_12_MONTHS("configuration.apis.date_range.relative.past12months",
      () -> LocalDate.now().minusMonths(12));

  GoogleServiceRelativeDateRange(String key, Supplier<LocalDate> relativeStartDateSupplier,
      Supplier<LocalDate> relativeEndDateSupplier) {
    mKey = key;
    mRelativeStartDateSupplier = relativeStartDateSupplier;
    mRelativeEndDateSupplier = relativeEndDateSupplier;
  }

  /**
   * All presets built with this constructor end yesterday, so partial data for today is never
   * requested.
   */
  GoogleServiceRelativeDateRange(String key, Supplier<LocalDate> relativeStartDateSupplier) {
    mKey = key;
    mRelativeStartDateSupplier = relativeStartDateSupplier;
    mRelativeEndDateSupplier = () -> LocalDate.now().minusDays(1);
  }

  /**
   * The week start comes from the default locale when the class loads, for example Sunday in some
   * locales and Monday in others, and is not read again.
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
    // The constant's own name serves as the option name, so renaming a constant changes this
    // value.
    return name();
  }

  public final LocalDate getStartDate() {
    return mRelativeStartDateSupplier.get();
  }

  public final LocalDate getEndDate() {
    return mRelativeEndDateSupplier.get();
  }

  private static LocalDate customUnsupported() {
    // Reached only through CUSTOM's suppliers, so reading CUSTOM's dates always throws.
    throw new IllegalArgumentException("Can't get a relative date when using a custom date range");
  }

  private static LocalDate startOfLastWeek() {
    // previousOrSame steps back to the first day of the week containing the date a week back,
    // whichever day the locale starts the week on.
    return LocalDate.now().minusWeeks(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
  }

  private static LocalDate endOfLastWeek() {
    // Adding six days to the week start covers seven days in all. On a Monday in a Monday-start
    // locale, this gives the Monday a week back through yesterday.
    return startOfLastWeek().plusDays(6);
  }

  private static LocalDate startOfLastMonth() {
    // Any day of the current month resolves to the first day of the month before.
    return LocalDate.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
  }

  private static LocalDate endOfLastMonth() {
    // lastDayOfMonth gives 28, 29, 30 or 31 as the month requires.
    return LocalDate.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
  }


}
