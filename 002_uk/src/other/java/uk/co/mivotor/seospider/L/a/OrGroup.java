/*
 * Joins a list of AndGroups with OR. Their predicates are folded together with Predicate.or, and
 * the search counts as valid only when every group is valid.
 */
package uk.co.mivotor.seospider.L.a;

import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.L.id185793919;
import uk.co.mivotor.utils.q.id406866189;

public final class OrGroup<T, U extends Column<T>> implements id185793919<T>
{
	private final List<AndGroup<T, U>> criteria;

	public OrGroup(List<AndGroup<T, U>> criteria)
	{
		this.criteria = criteria;
	}

	public final List<AndGroup<T, U>> criteria()
	{
		return this.criteria;
	}

	@Override
	public final Predicate<T> id1986286646()
	{
		// The fold starts from id406866189.id142006137(), so an empty list yields that predicate
		// alone.
		return this.criteria.stream().map(AndGroup::id1986286646).reduce(id406866189.id142006137(), Predicate::or);
	}

	@Override
	public final boolean id142006137()
	{
		// An empty list counts as valid, because allMatch over no elements is true.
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
		var v = (OrGroup<?, ?>)o;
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
		// Each AndGroup brackets itself when it has more than one criterion, giving output such as
		// "A Or (B And C)".
		return StringUtils.join(this.criteria, " Or ");
	}
}
