/*
 * Counts the links added to a tree node and compares that total with a baseline set from outside,
 * giving both the absolute and the percentage change.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.treetable.NodeStats;

final class DepthCounter implements StatsSource
{
	/**
	 * Lets the tree create a fresh counter for each node.
	 */
	public static final Supplier<NodeStats> FACTORY = DepthCounter::new;

	private int total;
	private int baseline;

	@Override
	public final void add(final AbstractLink link)
	{
		// Only additions are counted; remove leaves the total unchanged.
		total++;
	}

	@Override
	public final void remove(final AbstractLink link)
	{
		// do nothing.
	}

	public final int getTotal()
	{
		return total;
	}

	public final int getBaseline()
	{
		return baseline;
	}

	public final void setBaseline(int baseline)
	{
		this.baseline = baseline;
	}

	public final int getDelta()
	{
		return total - baseline;
	}

	/**
	 * For example, a total of 15 against a baseline of 10 gives a delta of 5 and a change of
	 * 500/10 = 50.0.
	 */
	public final double getPercentChange()
	{
		double change = 0;
		final int delta = getDelta();
		if(this.baseline != 0)
		{
			change = (double) (delta * 100)/baseline;
		}
		else if(delta != 0)
		{
			// With no baseline, any change counts as 100 percent and no change as 0.
			change = 100;
		}
		return change;
	}

	@Override
	public final boolean isExportable()
	{
		// The node is exported only once a baseline exists.
		return baseline != 0;
	}

	@Override
	public final boolean isLoaded()
	{
		// The node counts as loaded once at least one link has been added.
		return total != 0;
	}
}
