/*
 * Pair of from and to character offsets for one error, stored by Gson as "from" and "to" and
 * compared by value. There are no setters and the constructor is package-private, so instances
 * come from code in this package, such as LanguageError.create.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.id406866189;

/**
 * Word character position for Languagetool grammar or spelling error.
 */
public final class WordCharPos {
	@SerializedName("from")
	private int from;
	@SerializedName("to")
	private int to;

	/**
	 * No check is made that from is at most to or that either is non-negative; values are stored
	 * as given.
	 */
	WordCharPos(final int from, final int to) {
		this.from = from;
		this.to = to;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	@Override
	public String toString() {
		return new id406866189("WordCharPos", this)
				.id1986286646("from", from)
				.id1986286646("to", to)
				.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final WordCharPos wordCharPos = (WordCharPos) obj;
		return new EqualsBuilder()
				.append(from, wordCharPos.from)
				.append(to, wordCharPos.to)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(from)
				.append(to)
				.toHashCode();
	}
}
