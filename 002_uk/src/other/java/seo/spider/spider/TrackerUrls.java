package seo.spider.spider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper methods for excluding urls that may be requested by a well known website tracker.
 */
public final class TrackerUrls {

    private static final Logger LOGGER = LogManager.getLogger(TrackerUrls.class);

    private static final List<String> IGNORED_PREFIXES;

    static {
        // Each entry is a host plus path with no scheme; the static block joins each one with four
        // scheme forms, so 5 entries give 20 prefixes.
        final List<String> urlSuffixes = Arrays.asList("google-analytics.com/analytics.js",
                "google-analytics.com/ga.js", "google-analytics.com/urchin.js",
                "stats.g.doubleclick.net/dc.js", "googletagmanager.com/gtag/js");

        final List<String> ignoredPrefixes = new ArrayList<>();
        urlSuffixes.forEach(suffix -> {
            final List<String> prefixes = Arrays.asList("http://", "https://",
                    "http://www.", "https://www.");
            ignoredPrefixes.addAll(prefixes.stream()
                    .map(prefix -> prefix + suffix)
                    .toList());
        });

        // The list is filled once during class initialisation and is only read after that.
        IGNORED_PREFIXES = ignoredPrefixes;
    }

    private TrackerUrls() {

    }

    /**
     * Returns whether to ignore the given url.
     * <p>
     * If the url starts with one of the known prefixes, it is a well known tracker script.
     */
    public static boolean shouldIgnore(final String url) {
        final String lowerCaseUrl = url.toLowerCase();
        final boolean match = IGNORED_PREFIXES.stream().anyMatch(lowerCaseUrl::startsWith);
        if (match) {
            // Only matches are logged, and the message is built in a supplier so the text is only
            // made when debug logging is on.
            LOGGER.debug(() -> "shouldIgnore tracker url " + url + " " + match);
        }
        return match;
    }

}
