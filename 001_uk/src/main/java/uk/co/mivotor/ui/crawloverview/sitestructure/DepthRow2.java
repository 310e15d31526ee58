/*
 * One row of the crawl-depth table: a depth label with URL counts from the current and previous
 * crawl, plus the absolute and percentage change derived from them.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;

@Getter
public final class DepthRow2
{
	private final String label;
	@Getter(AccessLevel.PACKAGE) private final int currentCount;
	@Getter(AccessLevel.PACKAGE) private final int previousCount;

	DepthRow2(final int depth, final int currentCount, final int previousCount)
	{
		// depth 10 stands for 10 and deeper
		this.label = Integer.toString(depth)+(depth==10 ? "+" : "");
		this.currentCount = currentCount;
		this.previousCount = previousCount;
	}

	/**
	 * Positive when the current crawl has more URLs at this depth, negative when it has fewer.
	 */
	public final int getChange()
	{
		return currentCount - previousCount;
	}

	final double getChangePercent()
	{
		double percent;
		final int change = getChange();
		// Relative to the previous count: previous 40 and current 50 give change 10, so 1000 / 40
		// = 25.0.
		if (previousCount != 0)
		{
			percent = (double) (change * 100) / (double) previousCount;
		}
		else
		{
			// No previous URLs: any change counts as 100%.
			percent = change == 0 ? 0 : 100;
		}

		return percent;
	}

	// Rows are not meant to be hashed.
	@Override
	public final int hashCode()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DepthRow2 other))
		{
			return false;
		}
		return Objects.equals(label, other.label) && currentCount == other.currentCount && previousCount == other.previousCount;
	}
}
