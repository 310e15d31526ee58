package seo.spider.spider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class to support ignoring Google Analytics tracker urls.
 *
 */
public final class TrackerUrlFilter {
	private static final Logger log = LogManager.getLogger(TrackerUrlFilter.class);

	/**
	 * Every tracker path joined with the http, https and www variants; five paths give twenty
	 * prefixes.
	 */
	private static final List<String> trackerPrefixes;

	static {
		final List<String> trackers = Arrays.asList(
				"google-analytics.com/analytics.js",
				"google-analytics.com/ga.js",
				"google-analytics.com/urchin.js",
				"stats.g.doubleclick.net/dc.js",
				"googletagmanager.com/gtag/js"
		);

		List<String> prefixes = new ArrayList<>();
		trackers.forEach(s -> {
			prefixes.addAll(Arrays.asList("http://", "https://", "http://www.", "https://www.").stream()
					.map(prefix -> prefix + s)
					.toList()
			);
		});
		trackerPrefixes = prefixes;
	}

	private TrackerUrlFilter() {
		// Not used
	}

	/**
	 * Returns true if the given url is a tracker url.
	 *
	 * @param url the url to check
	 *
	 * @return true if the given url is a tracker url, false otherwise
	 */
	public static boolean shouldIgnoreTrackerUrl(String url) {
		// Root locale keeps lowercasing stable whatever the default locale; a null URL throws
		// here.
		final var lowerCaseUrl = url.toLowerCase(Locale.ROOT);
		// Only prefix matches count, so a tracker path inside a query string is not ignored.
		final boolean shouldIgnore = trackerPrefixes.stream().anyMatch(lowerCaseUrl::startsWith);
		if (shouldIgnore) {
			final boolean finalShouldIgnore = shouldIgnore;
			log.debug(() -> "shouldIgnore tracker url %s %s".formatted(url, finalShouldIgnore));
		}
		return shouldIgnore;
	}
}
