/*
 * Recognizes common analytics tracker script URLs by prefix. The prefix list is built once, when
 * the class loads: 5 base paths times 4 scheme variants gives 20 prefixes. A URL matches if its
 * lower-cased form starts with any of them.
 */
package seo.spider.spider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class TrackerUrls {

	private static final Logger LOG = LogManager.getLogger(TrackerUrls.class);

	private static final List<String> trackerPrefixes = buildTrackerPrefixes();

	private TrackerUrls() {
	}

	private static List<String> buildTrackerPrefixes() {

		final List<String> baseTrackerUrls = Arrays.asList(
				"google-analytics.com/analytics.js",
				"google-analytics.com/ga.js",
				"google-analytics.com/urchin.js",
				"stats.g.doubleclick.net/dc.js",
				"googletagmanager.com/gtag/js"
		);

		final List<String> schemes = Arrays.asList(
				"http://",
				"https://",
				"http://www.",
				"https://www."
		);

		// try and be fairly comprehensive about mangling of https and www.x
		final List<String> allowedPrefixes = new ArrayList<>();
		baseTrackerUrls.forEach(baseTrackerUrl ->
				allowedPrefixes.addAll(schemes.stream()
						.map(scheme -> scheme + baseTrackerUrl).toList()));

		return allowedPrefixes;
	}

	public static boolean isTrackerUrl(final String url) {
		final String asLowercase = url.toLowerCase();
		boolean result = trackerPrefixes.stream().anyMatch(asLowercase::startsWith);
		// Only positive matches are logged.
		if (result) {
			LOG.debug(() -> "shouldIgnore tracker url " + url + " " + result);
		}
		return result;
	}

}
