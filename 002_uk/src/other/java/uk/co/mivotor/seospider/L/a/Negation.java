/*
 * Inverts a single Leaf. The predicate is the leaf's predicate negated, while validity, column,
 * term, operator and text pass straight through. A negated criterion therefore reads like its leaf
 * in every respect except matching.
 */
package uk.co.mivotor.seospider.L.a;

import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.L.a.a.id499292051;

public final class Negation<T, U extends Column<T>> implements Criterion<T, U>
{
	private final Leaf<T, U> leaf;

	public Negation(Leaf<T, U> leaf)
	{
		this.leaf = leaf;
	}

	@Override
	public final Term<T, U> term()
	{
		return this.leaf.term();
	}

	@Override
	public final boolean id142006137()
	{
		return this.leaf.id142006137();
	}

	@Override
	public final Predicate<T> id1986286646()
	{
		return this.leaf.id1986286646().negate();
	}

	@Override
	public final ColumnRef<U> column()
	{
		return this.leaf.column();
	}

	@Override
	public final id499292051 operator()
	{
		return this.leaf.operator();
	}

	@Override
	public final String text()
	{
		return this.leaf.text();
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
		var v = (Negation<?, ?>)o;
		// Two negations are equal when their leaves are equal, and a Negation never equals a bare
		// Leaf because the classes differ.
		return new EqualsBuilder().append(this.leaf, v.leaf).isEquals();
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(this.leaf).toHashCode();
	}

	@Override
	public final String toString()
	{
		// Renders "[column] Not term"; with no leaf it prints NULL.
		return (null != this.leaf) ? "[%s] Not %s".formatted(this.leaf.column(), this.leaf.term()) : "NULL";
	}
}
