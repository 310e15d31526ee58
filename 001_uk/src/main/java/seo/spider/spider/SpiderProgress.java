package seo.spider.spider;

import uk.co.mivotor.utils.utils.NumberFormat;

public final class SpiderProgress
{
	/**
	 * The number of pages completed.
	 */
	private final int completed;

	/**
	 * The number of pages currently in progress.
	 */
	private final int active;

	/**
	 * The number of pages not yet included in progress or complete.
	 */
	private final int waiting;

	/**
	 * Constructor.
	 * 
	 * @param completed - The completed pages
	 * @param active - The active pages
	 * @param waiting - The waiting pages
	 */
	public SpiderProgress(int completed, int active, int waiting)
	{
		this.completed = completed;
		this.active = active;
		this.waiting = waiting;
	}

	/**
	 * @return Number of completed pages
	 */
	public final int getCompleted()
	{
		return this.completed;
	}

	/**
	 * @return Number of active pages
	 */
	public final int getActive()
	{
		return this.active;
	}

	/**
	 * @return The number of waiting pages
	 */
	public final int getWaiting()
	{
		return this.waiting;
	}

	/**
	 * @return The number of active and waiting pages.
	 */
	public final int getActiveAndWaiting()
	{
		return this.active + this.waiting;
	}

	/**
	 * Calculates the total number of pages.
	 * 
	 * @return The total of completed, active and waiting pages
	 */
	public final int getTotal()
	{
		return this.completed + this.active + this.waiting;
	}

	/**
	 * @return Percentage of completed pages
	 */
	public final double getCompletedPercent()
	{
		final double percent = 100;

		// When nothing is active or waiting, including a zero total, this reports 100 rather than
		// dividing by zero.
		if (this.getTotal() > this.completed)
		{
			// Example: 25 completed, 5 active, 70 waiting gives 25 / 100 * 100 = 25.
			return this.completed / (double) this.getTotal() * percent;
		}

		return percent;
	}

	/**
	 * @return The formatted percent value for display.
	 */
	public final String getCompletedPercentText()
	{
		final double percent = this.getCompletedPercent();
		return NumberFormat.TWO_DEC_PERCENTAGE.format(percent);
	}

	/*===============================================
	 * Debugging
	 *=============================================*/
	
	@Override
	public final String toString()
	{
		return "SpiderProgress [mActive=" + NumberFormat.USER.format(this.active)
		    + ", mCompleted=" + NumberFormat.USER.format(this.completed) + ", mWaiting="
		    + NumberFormat.USER.format(this.waiting) + ", mCompleted=" + getCompletedPercentText()
		    + "%]";
	}
}
