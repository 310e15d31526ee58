/*
 * Holds the result of comparing two collections as three collections of one type: items only in
 * the old one, items only in the new one, and items in both. The constructor is package-private,
 * so instances are made inside this package, as DiffUtils does. The collections are stored and
 * returned as given, not copied. Changes made through the getters therefore show up in isEmpty,
 * toString, equals and hashCode.
 */
package uk.co.mivotor.utils.config;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class Diff<T, S extends Collection<T>>
{
	private final S mRemoved;
	private final S mAdded;
	private final S mCommon;

	Diff(S removed, S added, S common)
	{
		mRemoved = removed;
		mAdded = added;
		mCommon = common;
	}

	public final S getRemoved()
	{
		return mRemoved;
	}

	public final S getAdded()
	{
		return mAdded;
	}

	public final S getCommon()
	{
		return mCommon;
	}

	/**
	 * True when nothing was removed or added; common items are ignored, so two identical non-empty
	 * inputs still give an empty diff.
	 */
	public final boolean isEmpty()
	{
		return mRemoved.isEmpty() && mAdded.isEmpty();
	}

	@Override
	public final String toString()
	{
		final StringBuilder res =
			new StringBuilder("Diff:").append(System.lineSeparator())
									  .append("Removed items:").append(System.lineSeparator());
		if(!mRemoved.isEmpty())
		{
			for(T item : mRemoved)
			{
				res.append(item.toString()).append(System.lineSeparator());
			}
		}
		else
		{
			res.append("[None]").append(System.lineSeparator());
		}
		res.append(System.lineSeparator()).append("Added items:").append(System.lineSeparator());
		if(!mAdded.isEmpty())
		{
			for(T item : mAdded)
			{
				res.append(item.toString()).append(System.lineSeparator());
			}
		}
		else
		{
			res.append("[None]").append(System.lineSeparator());
		}
		res.append(System.lineSeparator()).append("Common items:").append(System.lineSeparator());
		if(!mCommon.isEmpty())
		{
			Iterator<T> iterator = mCommon.iterator();
			int count = 0;
			// At most five common items are printed. With eight common items, five lines are
			// followed by "and 3 more...".
			for(; count < 5 && iterator.hasNext(); count++)
			{
				res.append(iterator.next().toString()).append(System.lineSeparator());
			}

			final int remainder = mCommon.size() - count;
			if(remainder > 0)
			{
				res.append("and ").append(remainder).append(" more...").append(System.lineSeparator());
			}
		}
		else
		{
			res.append("[None]").append(System.lineSeparator());
		}
		return res.toString();
	}

	@Override
	public final boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}

		Diff<?, ?> diff = (Diff<?, ?>) o;

		// Two diffs are equal when all three collections are equal by their own equals, so for
		// lists the element order matters.
		return new EqualsBuilder().append(mRemoved, diff.mRemoved)
								  .append(mAdded, diff.mAdded)
								  .append(mCommon, diff.mCommon)
								  .isEquals();
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mRemoved)
										  .append(mAdded)
										  .append(mCommon)
										  .toHashCode();
	}
}
