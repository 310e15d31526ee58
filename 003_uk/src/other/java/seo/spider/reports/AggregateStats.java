/*
 * Accumulates a named measurement over URLs; merge combines two instances into a new one with
 * summed sums and sample counts, keeping the first one's name and total.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class AggregateStats {

	private final String name;

	private final long total;

	private final long sum;
	private final long samples;

	private final Set<String> urls = new HashSet<>();
	private final Set<String> flaggedUrls = new HashSet<>();

	AggregateStats(
			final String name,
			final String url,
			final long total,
			final long sum
	) {
		this(name, Collections.singleton(url), total, sum, 1L);
	}

	private AggregateStats(
			final String name,
			final Set<String> urls,
			final long total,
			final long sum,
			final long samples
	) {
		this.name = name;
		this.total = total;
		this.sum = sum;
		this.samples = samples;
		this.urls.addAll(urls);
		// A single URL whose sum equals the total is flagged; merge also adds both sides' flagged
		// URLs on top of this check.
		if (urls.size() == 1 && total == sum) {
			flaggedUrls.addAll(urls);
		}
	}

	public final AggregateStats merge(final AggregateStats that) {
		final Set<String> urls = new HashSet<>();
		urls.addAll(this.urls);
		urls.addAll(that.urls);

		final AggregateStats merged = new AggregateStats(this.name, urls, this.total, this.sum + that.sum, this.samples + that.samples);
		merged.flaggedUrls.addAll(this.flaggedUrls);
		merged.flaggedUrls.addAll(that.flaggedUrls);

		return merged;
	}

	public final String getName() {
		return name;
	}

	public final long getTotal() {
		return total;
	}

	final long getAverage() {
		// Integer division: samples starts at one and only grows through merge, and sums 7 and 8
		// over two samples give 7.
		return sum / samples;
	}

	final double getPercent() {
		if (total == 0) {
			return 0.0;
		}
		// With total zero the percent is 0.0; otherwise an average of 7 against a total of 20
		// gives 35.0.
		return (getAverage() * 100.0) / total;
	}

	final long getUrlCount() {
		return urls.size();
	}

	final long getFlaggedCount() {
		return flaggedUrls.size();
	}

}
