/*
 * Holds an operator, a value and an anchored flag, and builds the string predicate a column uses
 * to match rows. Values are stored escaped: create escapes quotes and backslashes, while value,
 * predicate and isValid undo that before use. Equality, hashing and toString work on the escaped
 * form.
 */
package uk.co.mivotor.seospider.L.a;

import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.L.a.a.id1702790497;
import uk.co.mivotor.seospider.L.a.a.id499292051;

public final class Term<T, U extends Column<T>>
{
	private final id499292051 operator;
	private final String value;
	private final boolean anchored;

	/**
	 * Stores the value exactly as given, so callers must pass text that is already escaped; create
	 * is the entry point for raw text.
	 */
	public Term(id499292051 operator, String value, boolean anchored)
	{
		this.operator = operator;
		this.value = value;
		this.anchored = anchored;
	}

	public static <T, U extends Column<T>> Term<T, U> create(id499292051 operator, String value, boolean anchored)
	{
		// The value is stored with quotes and backslashes escaped.
		return new Term<>(operator, StringUtils.replaceEach(value, new String[]{"'", "\\"}, new String[]{"\\'", "\\\\"}), anchored);
	}

	final Predicate<T> predicate(ColumnRef<U> column)
	{
		if(null != column)
		{
			// The string predicate is built once per call and shared by every row the returned
			// predicate tests.
			Predicate<String> predicate = this.operator.id1986286646(unescape(this.value), this.anchored);
			return o -> column.column().matches(o, predicate);
		}
		throw new IllegalArgumentException("QueryColumn cannot be null");
	}

	final boolean isValid()
	{
		try
		{
			// Builds the operator's predicate and runs it on an empty string, so a bad value
			// surfaces as IllegalArgumentException. Any other exception propagates to the caller.
			this.operator.id1986286646(unescape(this.value), this.anchored).test("");
		}
		catch(IllegalArgumentException e)
		{
			return false;
		}
		return true;
	}

	public final id499292051 operator()
	{
		return this.operator;
	}

	public final String value()
	{
		return unescape(this.value);
	}

	public final boolean isAnchored()
	{
		return this.anchored;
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
		var v = (Term<?, ?>)o;
		return new EqualsBuilder().append(this.anchored, v.anchored).append(this.operator, v.operator).append(this.value, v.value).isEquals();
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(this.operator).append(this.value).append(this.anchored).toHashCode();
	}

	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(this.operator);
		// Operators of type id1702790497 print without a value. Otherwise an anchored term prints
		// as "op ^'it\'s'", showing the escaped value.
		if(null != this.value && !(this.operator instanceof id1702790497))
		{
			sb.append(" ");
			if (this.anchored)
			{
				sb.append("^");
			}
			sb.append("'").append(this.value).append("'");
		}
		return sb.toString();
	}

	private static String unescape(String value)
	{
		// Reverses the escaping done by create, so it\'s returns to it's. A null value stays null,
		// because replaceEach returns null for null input.
		return StringUtils.replaceEach(value, new String[]{"\\'","\\\\"}, new String[]{"'", "\\"});
	}
}
