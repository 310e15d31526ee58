package uk.co.mivotor.seospider.L.a;

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Wraps a column so references compare by the column's equality.
 */
public final class ColumnRef<U extends QueryColumn<?>>
{
	private final U column;

	public ColumnRef(U column)
	{
		this.column = column;
	}

	public final U column()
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
		var v = (ColumnRef<?>)o;
		return new EqualsBuilder().append(this.column, v.column).isEquals();
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(this.column).toHashCode();
	}

	@Override
	public final String toString()
	{
		// Prints the label, not the name, and throws if the column is null.
		return this.column.label();
	}
}
