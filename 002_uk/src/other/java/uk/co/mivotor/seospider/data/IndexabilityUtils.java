/*
 * Derives a page's indexability from an ordered run of NonIndexableReason checks: the reasons
 * found are joined into one comma-separated string, an empty string means indexable, and that
 * string maps to a translated label.
 */
package uk.co.mivotor.seospider.data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class IndexabilityUtils {

	private static final String NOT_CRAWLED_REASON =
		uk.co.mivotor.seospider.i18n.Messages.translate
			("non_indexable_reason.not_crawled");

	public static boolean isIndexable(AbstractLink sp) {
		return nonIndexableReasons(sp).isEmpty();
	}

	public static String indexabilityLabel(String nonIndexableReasons) {
		// Example: "" gives the indexable label; the not-crawled text alone gives unknown; that
		// text joined with any other reason gives non-indexable, since the whole string must
		// match.
		if (nonIndexableReasons.isEmpty()) {
			return uk.co.mivotor.seospider.i18n.Messages.translate
				("indexability.indexable");
		} else if (NOT_CRAWLED_REASON.equals(nonIndexableReasons)) {
			return uk.co.mivotor.seospider.i18n.Messages.translate
				("indexability.unknown");
		} else {
			return uk.co.mivotor.seospider.i18n.Messages.translate
				("indexability.non_indexable");
		}
	}

	private static List<NonIndexableReason> collectReasons(AbstractLink sp) {
		List<NonIndexableReason> reasons = new ArrayList<>();
		for (NonIndexableReason r : NonIndexableReason.values()) {
			// Checks run in enum declaration order, and a check returning true stops the scan, so
			// later reasons are never collected.
			if (r.id1986286646(sp, reasons)) {
				break;
			}
		}
		return reasons;
	}

	public static String nonIndexableReasons(AbstractLink sp) {
		return collectReasons(sp).stream()
			.map(NonIndexableReason::id1986286646)
			.collect(Collectors.joining(","));
	}
}
