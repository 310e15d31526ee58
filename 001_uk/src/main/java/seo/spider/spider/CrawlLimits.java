/*
 * Uses Integer.MAX_VALUE as a sentinel crawl depth: it maps to null, prints as an empty string and
 * stays fixed when incremented.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;

public final class CrawlLimits {

	public static Integer getLimitOrNull(AbstractLink externalLink) {
		return isMaxValue(externalLink.getCrawlDepth()) ? null : externalLink.getCrawlDepth();
	}

	public static boolean isLimitReached(PageRecord pageRecord) {
		return isMaxValue(pageRecord.getCrawlDepth());
	}

	public static boolean isMaxValue(int limit) {
		return limit == Integer.MAX_VALUE;
	}

	public static int incrementLimit(int limit) {
		// Example: 3 becomes 4, while MAX_VALUE stays MAX_VALUE instead of overflowing to
		// Integer.MIN_VALUE.
		return isMaxValue(limit) ? Integer.MAX_VALUE : (limit + 1);
	}

	public static String limitToString(int limit) {
		if (isMaxValue(limit)) {
			return "";
		} else {
			return Integer.toString(limit);
		}
	}

}
