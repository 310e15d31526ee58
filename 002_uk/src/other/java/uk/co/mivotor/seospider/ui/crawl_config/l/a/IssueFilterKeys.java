/*
 * Builds, once when the class loads, the set of SeoElementFilterKey constants whose id() is ISSUE,
 * whose id406866189() type is not POST_CRAWL_ANALYSIS and whose id185793919() group is not among
 * those listed below; getFilterKeys hands back that same set on every call.
 */
package uk.co.mivotor.seospider.ui.crawl_config.l.a;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1426977862;
import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class IssueFilterKeys {

	private static final Set<SeoElementFilterKey> ISSUE_FILTER_KEYS;

	static {
		// Set.of throws on duplicate elements, so each group may be listed only once or class
		// loading fails.
		Set<id1426977862> nOrthodoxIssues = Set.of(id1426977862.UNDEF, id1426977862.ACCESSIBILITY,
			id1426977862.ANALYTICS, id1426977862.SEARCH_CONSOLE, id1426977862.HREFLANG,
			id1426977862.MOBILE, id1426977862.PAGE_SPEED);
		ISSUE_FILTER_KEYS = Arrays.asList(SeoElementFilterKey.values())
			.stream()
			.filter(k -> k.id() == id1494061527.ISSUE)
			.filter(k -> k.id406866189() != FilterKeyType.POST_CRAWL_ANALYSIS)
			.filter(k -> !nOrthodoxIssues.contains(k.id185793919()))
			.collect(Collectors.toSet());

		// Class loading fails with this AssertionError once the enum holds more than 1153
		// constants.
		if (SeoElementFilterKey.values().length > 1153) {
			throw new AssertionError("When adding new SeoElementFilterKeys and it's an FilterKeyStatType.ISSUE"
				+ " you need to consider the logic in getFilterKeys method");
		}
	}

	public static Set<SeoElementFilterKey> getFilterKeys() {
		return ISSUE_FILTER_KEYS;
	}

}
