/*
 * Pairs a column reference with a term to test rows. Negation wraps a Leaf, and AndGroup collects
 * Leafs alongside other criteria.
 */
package uk.co.mivotor.seospider.L.a;

import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.L.a.a.id499292051;

public final class Leaf<T, U extends Column<T>> implements Criterion<T, U>
{
	private final ColumnRef<U> column;
	private final Term<T, U> term;

	public Leaf(ColumnRef<U> column, Term<T, U> term)
	{
		this.column = column;
		this.term = term;
	}

	@Override
	public final Predicate<T> id1986286646()
	{
		// Term.predicate throws IllegalArgumentException when the column is null, so check
		// id142006137 before building the predicate.
		return this.term.predicate(this.column);
	}

	@Override
	public final boolean id142006137()
	{
		// The null check comes first, so the term's own check runs only when a column is present.
		return this.column != null && this.term.isValid();
	}

	@Override
	public final ColumnRef<U> column()
	{
		return this.column;
	}

	@Override
	public final Term<T, U> term()
	{
		return this.term;
	}

	@Override
	public final id499292051 operator()
	{
		return this.term.operator();
	}

	@Override
	public final String text()
	{
		// Returns the unescaped value, so a term stored as it\'s gives it's.
		return this.term.value();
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
		var v = (Leaf<?, ?>)o;
		return new EqualsBuilder().append(this.column, v.column).append(this.term, v.term).isEquals();
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(this.column).append(this.term).toHashCode();
	}

	@Override
	public final String toString()
	{
		// Prints as "[column] term", using the string forms of the column reference and the term.
		return String.format("[%s] %s", this.column, this.term);
	}
}
