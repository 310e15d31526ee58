package uk.co.mivotor.utils.W.d.l;

/**
 * Interface for components that need to know when the period filter changes in the UI.
 */
public interface PeriodListener {
	/**
	 * Invoked when a new {@link UsagePeriod} has been selected.
	 *
	 * @param period the selected period
	 */
	void onPeriodChanged(final UsagePeriod period);
}
