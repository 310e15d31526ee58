/*
 * Compares two lists as multisets: each item of the new list consumes one equal occurrence from a
 * copy of the old list.
 */
package uk.co.mivotor.utils.config;

import java.util.ArrayList;
import java.util.List;

public final class DiffUtils
{
	private DiffUtils()
	{
		throw new UnsupportedOperationException();
	}

	public static <T> Diff<T, List<T>> diffLists(List<T> oldList, List<T> newList)
	{
		final List<T> removed = new ArrayList<>(oldList);
		final List<T> added = new ArrayList<>();
		final List<T> common = new ArrayList<>();

		for(T item : newList)
		{
			// Example: old [a, a, b] and new [a, c] give removed [a, b], added [c] and common [a].
			final int index = removed.indexOf(item);
			if(index >= 0)
			{
				removed.remove(index);
				common.add(item);
			}
			else
			{
				added.add(item);
			}
		}

		return new Diff<>(removed, added, common);
	}
}
