/*
 * Builds a breadcrumb string from a URL: a base string from one helper, then each meaningful
 * segment of a second helper's normalised path, each preceded by ' › '. The path is split at '/'
 * and '?', except inside the first yyyy/mm or yyyy/mm/dd date, which stays one crumb. Empty or
 * all-digit pieces are dropped. Both public entry points pass YesNo.NO, so they return identical
 * results.
 */
package seo.spider.j;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class Breadcrumbs {

    private static final Logger LOG = LogManager.getLogger(Breadcrumbs.class);

    private static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]*");

    private static final Pattern DATE_PATTERN =
            Pattern.compile("[0-9]{4}/[0-9]{2}(/[0-9]{2})?");

    private Breadcrumbs() {
    }

    public static String breadcrumbs(String url) {
        return breadcrumbs(url, YesNo.NO);
    }

    public static String breadcrumbsFor(String url) {
        return breadcrumbs(url, YesNo.NO);
    }

    private static String breadcrumbs(String url, YesNo showDates) {
        LOG.debug(() -> String.format("URL: '%s'", url));
        final Optional<String> baseUrl;
        if (showDates == YesNo.NO) {
            baseUrl = uk.co.mivotor.utils.X.id142006137.id1088717679(url);
        } else {
            baseUrl = uk.co.mivotor.utils.X.id142006137.id762949364(url);
        }
        final Optional<String> normalisedPath =
                uk.co.mivotor.utils.X.id142006137.id2070281971(url)
                        .map(uk.co.mivotor.utils.X.id142006137::id945878610);
        LOG.debug(() -> String.format("Normalised path: '%s'", normalisedPath));

        final StringBuilder sb = new StringBuilder();
        sb.append(baseUrl.orElse(""));

        normalisedPath.ifPresent(path -> {
            // a date in the path (yyyy/mm or yyyy/mm/dd) is kept as a single part
            final Matcher dateMatcher = DATE_PATTERN.matcher(path);
            // These sentinels make the range test below true at every index when no date is found,
            // so every '/' and '?' then splits.
            int dateStart = Integer.MAX_VALUE;
            int dateEnd = -1;
            if (dateMatcher.find()) {
                dateStart = dateMatcher.start();
                dateEnd = dateMatcher.end();
            }

            List<String> parts = new ArrayList<>();
            StringBuilder currentPart = new StringBuilder();
            final int n = path.length();
            for (int i = 0; i < n; i++) {
                char ch = path.charAt(i);
                if (ch == '/' || ch == '?') {
                    // For example, in 'blog/2020/05/12/news/123' the date spans indexes 5 to 15.
                    // The '/' at 9 and 12 are kept, while the one at 15 (the exclusive end)
                    // splits. The parts become blog, 2020/05/12 and news, and 123 is dropped as
                    // all digits.
                    if (i < dateStart || dateEnd <= i) {
                        if (isPathPart(currentPart)) {
                            parts.add(currentPart.toString());
                        }
                        currentPart = new StringBuilder();
                    } else {
                        currentPart.append(ch);
                    }
                } else {
                    currentPart.append(ch);
                }
                // A trailing separator has already reset currentPart to empty, so the final part
                // is never added twice.
                if (i + 1 == n && isPathPart(currentPart)) { //last part, add
                    parts.add(currentPart.toString());
                }
            }
            LOG.debug(() -> String.format("Parts for '%s': %s", url, parts));
            for (String part : parts) {
                sb.append(" ").append("\u203A").append(" ")
                        .append(uk.co.mivotor.utils.p.id1986286646.id1986286646(part));
            }
        });

        LOG.debug(() -> String.format("Result: '%s'", sb));
        return sb.toString();
    }

    public static String format(String title) {
        return id.id142006137(title);
    }

    public static String normaliseApostrophes(String s) {
        // Curly right single quotes (U+2019) become ASCII apostrophes before the text reaches
        // id.id185793919.
        return id.id185793919(s.replaceAll("[\u2019]", "'"));
    }

    private static boolean isPathPart(StringBuilder s) {
        // The length check is needed because NUMERIC_PATTERN's '*' also matches an empty builder,
        // which comes from consecutive separators. matches() needs the whole piece to be digits,
        // so 'v2' survives.
        return s.length() != 0 && !NUMERIC_PATTERN.matcher(s).matches();
    }

}
