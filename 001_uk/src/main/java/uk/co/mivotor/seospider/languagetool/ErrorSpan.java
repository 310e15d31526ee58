/*
 * Holds the start and end character offsets of one language error within a page section's text.
 * Gson serialises it under the keys from and to, and two spans are equal exactly when both offsets
 * match.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Spelling or grammar error was found in a particular part of the paragraph. This class is used to identify where
 * it is.
 */
public class ErrorSpan
{
	@SerializedName("from")
	private int from;

	@SerializedName("to")
	private int to;

	/**
	 * Offsets are stored unchecked; the text helpers compare both against the text length before
	 * taking a substring.
	 */
	ErrorSpan(int from, int to)
	{
		this.from = from;
		this.to = to;
	}

	public final int getFrom()
	{
		return from;
	}

	public final int getTo()
	{
		return to;
	}


	@Override
	public String toString()
	{
		return new PrefixedToStringBuilder("WordCharPos", this)
				.append("from", from)
				.append("to", to)
				.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ErrorSpan that = (ErrorSpan) o;

		return new EqualsBuilder()
				.append(from, that.from)
				.append(to, that.to)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Hashes the same two offsets that equals compares, so equal spans always hash alike.
		return new HashCodeBuilder(17, 37)
				.append(from)
				.append(to)
				.toHashCode();
	}
}
