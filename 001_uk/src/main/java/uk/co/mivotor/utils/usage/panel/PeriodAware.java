package uk.co.mivotor.utils.usage.panel;

/**
 * Panels that can be switched to a time period.
 * Implemented by `TrendChart` and `UsagePanel`.
 */
public interface PeriodAware {

	/**
	 * Implementations reload their data for the new period immediately.
	 */
	void setPeriod(TimePeriod period);
}
