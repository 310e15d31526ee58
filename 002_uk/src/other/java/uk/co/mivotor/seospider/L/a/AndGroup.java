/*
 * Combines criteria with logical AND. id1986286646 folds each criterion's predicate into one with
 * Predicate.and. id142006137 holds only when every criterion passes its own id142006137, and
 * toString renders the group so that OrGroup can join it.
 */
package uk.co.mivotor.seospider.L.a;

import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.L.id185793919;
import uk.co.mivotor.utils.q.id406866189;

public final class AndGroup<T, U extends Column<T>> implements id185793919<T>
{
	private final List<Criterion<T, U>> criteria;

	/**
	 * Keeps the caller's list as given, so later changes to that list show up in this group.
	 */
	public AndGroup(List<Criterion<T, U>> criteria)
	{
		this.criteria = criteria;
	}

	public AndGroup(Leaf leaf)
	{
		// List.of gives an immutable one-element list and rejects a null leaf.
		this.criteria = List.of(leaf);
	}

	public final List<Criterion<T, U>> criteria()
	{
		return this.criteria;
	}

	@Override
	public final Predicate<T> id1986286646()
	{
		// The reduction starts from id406866189.id1986286646(), so an empty list yields that
		// predicate alone.
		return this.criteria.stream().map(id185793919::id1986286646).reduce(id406866189.id1986286646(), Predicate::and);
	}

	@Override
	public final boolean id142006137()
	{
		return this.criteria.stream().allMatch(id185793919::id142006137);
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || this.getClass() != o.getClass())
		{
			return false;
		}
		var v = (AndGroup<?, ?>)o;
		return new EqualsBuilder().append(this.criteria, v.criteria).isEquals();
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(this.criteria).toHashCode();
	}

	@Override
	public final String toString()
	{
		String result = StringUtils.join(this.criteria, " And ");
		// Only groups with more than one criterion are bracketed, so an OrGroup prints "A Or (B
		// And C)" and a lone criterion stays bare.
		if(this.criteria.size() > 1)
		{
			result = String.format("(%s)", result);
		}
		return result;
	}
}
