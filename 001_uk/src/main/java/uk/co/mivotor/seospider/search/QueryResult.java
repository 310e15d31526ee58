/*
 * Pairs a URL with a vector of doubles and overrides the record defaults so that the arrays
 * compare by content.
 */
package uk.co.mivotor.seospider.search;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

// Stores only a URL and its vector
public record QueryResult(String url, double[] vector) {
	/**
	 * A record's generated equals would compare the arrays by reference; EqualsBuilder compares
	 * them element by element, so results with equal URLs and equal vector contents are equal.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof QueryResult record)) {
			return false;
		}
		String recordUrl;
		double[] recordVector;
		recordUrl = record.url();
		recordVector = record.vector();
		return new EqualsBuilder()
			.append(url, recordUrl)
			.append(vector, recordVector)
			.isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37)
			.append(url)
			.append(vector)
			.toHashCode();
	}

	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("QueryResult", this)
			.append("url", url)
			.append("vector", vector)
			.toString();
	}
}
