/*
 * Defines the fixed usage periods offered for filtering, each with a localized label. Each period
 * computes its date bounds from the current clock whenever they are requested.
 */
package uk.co.mivotor.utils.W.d.l;

import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;

import uk.co.mivotor.utils.x.Messages;

/**
 * Defines predetermined usage period to filter by in the Usage stats dialog.
 */
public enum UsagePeriod {

	THIS_MONTH(
		Messages.getString("usage.stats.this_month")),
	THIS_YEAR(
		Messages.getString("usage.stats.this_year")),
	LAST_YEAR(
		Messages.getString("usage.stats.last_year")),
	ALL_TIME(
		Messages.getString("usage.stats.all_time"));

	private final String label;

	UsagePeriod(String label) {
		this.label = label;
	}

	@Override
	public final String toString() {
		return label;
	}

	/**
	 * The bounds are ISO yyyy-MM-dd strings from LocalDate.toString. ALL_TIME returns null for
	 * both bounds, and UsageChart treats a null start as a request for all dates without bounds.
	 */
	public final String startDate() {
		return switch (this) {
			case THIS_MONTH -> YearMonth.now().atDay(1).toString();
			case THIS_YEAR -> LocalDate.of(Year.now().getValue(), 1, 1)
				.toString();
			case LAST_YEAR -> LocalDate.of(Year.now().getValue() - 1, 1, 1)
				.toString();
			case ALL_TIME -> null;
		};
	}

	public final String endDate() {
		return switch (this) {
			case THIS_MONTH -> YearMonth.now().atEndOfMonth().toString();
			case THIS_YEAR -> LocalDate
				.of(Year.now().getValue(), 12, 31).toString();
			case LAST_YEAR -> LocalDate
				.of(Year.now().getValue() - 1, 12, 31).toString();
			case ALL_TIME -> null;
		};
	}
}
