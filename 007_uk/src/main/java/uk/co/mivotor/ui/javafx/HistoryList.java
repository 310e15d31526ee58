/*
 * Keeps a back/forward history of date ranges; index counts the entries up to and including the
 * current one, so the current entry sits at index - 1.
 */
package uk.co.mivotor.ui.javafx;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.DateRange;

public class HistoryList
{
	private final static Logger LOGGER = LogManager.getLogger(HistoryList.class);

	private List<DateRange> history;
	private int index;

	public HistoryList()
	{
		history = new ArrayList<>();
		index = 0;
	}

	public final void add(DateRange range)
	{
		LOGGER.debug(() -> "HistoryList.add " + range + ", " + this);

		// Adding while forward entries exist drops them: with [A, B, C] and index 2, adding D
		// gives [A, B, D] and index 3.
		if (hasForward())
		{
			history = history.subList(0, index);
		}

		history.add(range);
		index++;
	}

	public final DateRange forward()
	{
		LOGGER.debug(() -> "HistoryList.forward " + this);
		DateRange range = null;
		if (hasForward())
		{
			range = history.get(index++);
		}
		return range;
	}

	public final DateRange back()
	{
		LOGGER.debug(() -> "HistoryList.back " + this);

		DateRange range = null;
		if (hasBack())
		{
			// Steps index down, then reads the entry before it: from index 3 it returns element 1
			// and leaves index at 2.
			range = history.get(--index - 1);
		}
		return range;
	}

	public final boolean hasForward()
	{
		return index < history.size();
	}

	public final boolean hasBack()
	{
		return index > 1;
	}

	public final boolean isEmpty()
	{
		return history.isEmpty();
	}

	@Override
	public String toString()
	{
		return "HistoryList [mHistory=" + history + ", mIndex=" + index + ", size=" + history.size() + "]";
	}
}
