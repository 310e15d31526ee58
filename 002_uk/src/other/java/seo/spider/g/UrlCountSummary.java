/*
 * Summarises how one named check scores across URLs. Each single-URL summary holds a sum and a
 * divisor of 1. merge unions the URL sets and the all-matching sets, adds the sums and divisors,
 * and keeps this summary's name and total. A single URL counts as all-matching when its sum equals
 * the total.
 */
package seo.spider.g;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class UrlCountSummary {

	private final String name;
	private final long total;
	private final long sum;
	private final long divisor;
	private final Set<String> urls = new HashSet<>();
	private final Set<String> allMatching = new HashSet<>();

	UrlCountSummary(final String name, final String url, final long total, final long sum) {
		this(name, Collections.singleton(url), total, sum, 1L);
	}

	private UrlCountSummary(final String name, final Set<String> urls, final long total,
			final long sum, final long divisor) {
		this.name = name;
		this.total = total;
		this.sum = sum;
		this.divisor = divisor;
		this.urls.addAll(urls);
		if (urls.size() == 1 && total == sum) {
			allMatching.addAll(urls);
		}
	}

	public final UrlCountSummary merge(final UrlCountSummary other) {
		final Set<String> allUrls = new HashSet<>();
		allUrls.addAll(urls);
		allUrls.addAll(other.urls);

		final UrlCountSummary toReturn =
				new UrlCountSummary(name, allUrls, total, sum + other.sum, divisor + other.divisor);
		toReturn.allMatching.addAll(allMatching);
		toReturn.allMatching.addAll(other.allMatching);
		return toReturn;
	}

	public final String getName() {
		return name;
	}

	public final long getTotal() {
		return total;
	}

	final long getCount() {
		// This is an integer average, so 11 / 2 gives 5 and the remainder is dropped.
		return sum / divisor;
	}

	final double getPercentage() {
		if (total == 0) {
			return 0;
		}
		// With count 5 and total 10, this gives 50.0. A total of 0 returns 0 above instead of
		// dividing by zero.
		return getCount() * 100.0d / total;
	}

	final long getUrlCount() {
		return urls.size();
	}

	final long getAllMatchingUrlCount() {
		return allMatching.size();
	}
}
