package uk.co.mivotor.seospider.ngram;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the counts of n-grams from different sources.
 *
 */
public final class NgramCounts {

	private final Map<NgramSource, Integer> countsBySource = new EnumMap<>(NgramSource.class);

	/**
	 * Increase the stored N-gram count.
	 *
	 * @param ngramSource Source to increment.
	 * @param count       Count to increment.
	 */
	void addCount(final NgramSource ngramSource, final int count) {
		// Counts accumulate per source, and a source never added reads as 0.
		this.countsBySource.merge(ngramSource, count, Integer::sum);
	}

	/**
	 * Get the count for an n-gram source.
	 *
	 * @param ngramSource Summary source.
	 * @return The corresponding n-gram count.
	 */
	public int getCount(final NgramSource ngramSource) {
		return this.countsBySource.getOrDefault(ngramSource, 0);
	}

	/**
	 * Get the total n-gram count, taking into account body text,
	 * titles, and inlinks.
	 *
	 * @return Total n-gram count.
	 */
	public int getTotal() {
		// HEADINGS and BODY_TEXT_UNLINKED are left out, and this sum is what ALL reports. E.g.
		// body 3, titles 1, headings 2 gives 4.
		return countsBySource.getOrDefault(NgramSource.BODY_TEXT, 0)
				+ countsBySource.getOrDefault(NgramSource.TITLES, 0)
				+ countsBySource.getOrDefault(NgramSource.INLINK_ALTS, 0)
				+ countsBySource.getOrDefault(NgramSource.INLINK_ANCHORS, 0);
	}

	@Override
	public String toString() {
		return countsBySource.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		boolean isEqual = false;
		if (this == obj) {
			isEqual = true;
		} else if (obj instanceof NgramCounts) {
			final NgramCounts that = (NgramCounts) obj;
			// Equal only when the same sources are present with the same counts. A missing source
			// differs from one stored as 0.
			isEqual = Objects.equals(this.countsBySource, that.countsBySource);
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(countsBySource)
				.toHashCode();
	}
}
