package uk.co.mivotor.utils.usage.panel;

import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Time periods for filtering usage statistics in the chart panels.
 */
public enum TimePeriod {
    /**
     * Labels are translated once, when the enum class loads, so changing the language later does
     * not update them.
     */
    THIS_MONTH(UiStrings.translate("usage.stats.this_month")),
    THIS_YEAR(UiStrings.translate("usage.stats.this_year")),
    LAST_YEAR(UiStrings.translate("usage.stats.last_year")),
    ALL_TIME(UiStrings.translate("usage.stats.all_time"));

    private final String label;

    TimePeriod(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Returns the start date (inclusive) as a YYYY-MM-DD string, or null for ALL_TIME.
     */
    public String getStartDate() {
        // Dates come from the system clock and default zone each time this runs. THIS_MONTH, for
        // example, gives "2024-03-01" during March 2024.
        return switch (this) {
            case THIS_MONTH -> YearMonth.now().atDay(1).toString();
            case THIS_YEAR -> LocalDate.of(Year.now().getValue(), 1, 1).toString();
            case LAST_YEAR -> LocalDate.of(Year.now().getValue() - 1, 1, 1).toString();
            // A null start and end mean no date bound at all, so callers must check for null.
            case ALL_TIME -> null;
        };
    }

    /**
     * Returns the end date (inclusive) as a YYYY-MM-DD string, or null for ALL_TIME.
     */
    public String getEndDate() {
        return switch (this) {
            // atEndOfMonth handles month length and leap years, giving "2024-02-29" for February
            // 2024.
            case THIS_MONTH -> YearMonth.now().atEndOfMonth().toString();
            case THIS_YEAR -> LocalDate.of(Year.now().getValue(), 12, 31).toString();
            case LAST_YEAR -> LocalDate.of(Year.now().getValue() - 1, 12, 31).toString();
            case ALL_TIME -> null;
        };
    }
}
