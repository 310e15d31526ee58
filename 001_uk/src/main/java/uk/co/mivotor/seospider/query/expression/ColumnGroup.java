package uk.co.mivotor.seospider.query.expression;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Wraps a column so references compare by the column's equality.
 */
public final class ColumnGroup<U extends QueryColumn<?>>
{
	private final U column;

	public ColumnGroup(U column)
	{
		this.column = column;
	}

	public final U getColumn()
	{
		return this.column;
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
		var v = (ColumnGroup<?>)o;
		// Equality and hashCode both use only the column, so groups over equal columns act as one
		// key in maps and sets.
		return new EqualsBuilder().append(this.column, v.column).isEquals();
	}

	@Override
	public final int hashCode()
	{
		// 17 and 37 are the seed and multiplier. Any pair works as long as equal columns give
		// equal hashes.
		return new HashCodeBuilder(17, 37).append(this.column).toHashCode();
	}

	@Override
	public final String toString()
	{
		// Prints the display name, not the name, and throws if the column is null.
		return this.column.getDisplayName();
	}
}
