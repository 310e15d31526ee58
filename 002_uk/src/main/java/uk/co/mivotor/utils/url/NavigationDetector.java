package uk.co.mivotor.utils.url;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Finds the address a piece of JavaScript navigates to, as in {@code location.href='/page'},
 * {@code window.location = "/page"}, {@code location.assign('/page')},
 * {@code location.replace('/page')} or {@code window.open('/page')}.
 */
public final class NavigationDetector {

    /**
     * The quote that opens the address must close it; each alternative keeps its address in its
     * own group.
     */
    private static final Pattern NAVIGATION = Pattern.compile(
            "(?:\\b(?:window|document|self|top|parent)\\.)?\\blocation(?:\\.href)?\\s*=\\s*(['\"])(.*?)\\1"
                    + "|\\blocation\\.(?:assign|replace)\\s*\\(\\s*(['\"])(.*?)\\3\\s*\\)"
                    + "|\\bwindow\\.open\\s*\\(\\s*(['\"])(.*?)\\5",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private NavigationDetector() {
    }

    /**
     * Returns the first non-blank address the script navigates to, trimmed; empty when it does
     * not navigate.
     */
    public static Optional<String> extractNavigationTarget(final String script) {
        // Null gives an empty result rather than throwing.
        if (script == null) {
            return Optional.empty();
        }
        final Matcher matcher = NAVIGATION.matcher(script);
        // A match with a blank address, as in location.href = '', is skipped and the search goes
        // on to the next match.
        while (matcher.find()) {
            // Groups 2, 4 and 6 hold the address of the three alternatives, and only the group of
            // the alternative that matched is non-null.
            for (int group = 2; group <= 6; group += 2) {
                final String target = matcher.group(group);
                if (StringUtils.isNotBlank(target)) {
                    return Optional.of(target.trim());
                }
            }
        }
        return Optional.empty();
    }

    /**
     * True when the script navigates to an address.
     */
    public static boolean isNavigationScript(final String script) {
        return extractNavigationTarget(script).isPresent();
    }
}
