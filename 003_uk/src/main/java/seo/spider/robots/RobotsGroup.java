package seo.spider.robots;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.fetch.FetchResult;
import uk.co.mivotor.utils.urlops.UrlDisplay;

/**
 * The Allow and Disallow rules for one User-Agent group. A URL is decided by its longest matching
 * pattern.
 */
public class RobotsGroup {

    private static final Logger LOG = LogManager.getLogger(RobotsGroup.class);

    private final String agentName;

    /**
     * Each list keeps file order. findBestMatch keeps the earliest rule among equal lengths, so
     * insertion order settles ties within one list.
     */
    private final List<RobotsPathRule> disallows;
    private final List<RobotsPathRule> allows;
    private final List<RobotsPathRule> others;

    public RobotsGroup(final String name) {
        agentName = name;
        disallows = new LinkedList<>();
        allows = new LinkedList<>();
        others = new ArrayList<>();

        LOG.debug(() -> "'" + agentName + "'");
    }

    public final String getAgent() {
        return agentName;
    }

    /**
     * line must not be null, or isEmpty throws.
     */
    public final void addDisallow(final String line, final int number) {
        LOG.debug(() -> "Adding disallow = '" + line + "'");
        // An empty Disallow value is stored as an Allow of "/".
        if (line.isEmpty()) {
            // As an Allow, it competes by pattern length with the group's Disallow rules instead
            // of blocking anything.
            allows.add(new RobotsPathRule(number, "/"));
            return;
        }
        disallows.add(new RobotsPathRule(number, line));
    }

    public final void addAllow(final String line, final int number) {
        LOG.debug(() -> "Adding allow = '" + line + "'");
        allows.add(new RobotsPathRule(number, line));
    }

    public final void addDirective(final String line, final int number) {
        LOG.debug(() -> "Adding other = '" + line + "'");
        others.add(new RobotsPathRule(number, line));
    }

    /**
     * Both the encoded and the display form of the URL are tried, and the longer match of each
     * kind is used. Allow wins a length tie, so Allow "/a" beats Disallow "/a". When nothing
     * matches, the answer is allowed with no line number.
     */
    public final FetchResult match(final String url) {

        // The display form is computed once and used for both rule lists.
        final String displayUrl = UrlDisplay.toDisplayUrl(url);

        final RobotsPathRule matchingAllowEncoded = findBestMatch(url, allows);
        final RobotsPathRule matchingAllowUnencoded = findBestMatch(displayUrl, allows);
        // The encoded and display matches are compared by length only, so either list's winner can
        // come from either form.
        final RobotsPathRule matchingAllow = pickLongerMatch(matchingAllowEncoded, matchingAllowUnencoded);

        final RobotsPathRule matchingDisallowEncoded = findBestMatch(url, disallows);
        final RobotsPathRule matchingDisallowUnencoded = findBestMatch(displayUrl, disallows);
        final RobotsPathRule matchingDisallow = pickLongerMatch(matchingDisallowEncoded, matchingDisallowUnencoded);

        boolean matchesDisallow = matchingDisallow != null;
        boolean matchesAllow = matchingAllow != null;

        if (matchesAllow && matchesDisallow) {
            // After this step exactly one of the two flags is true.
            matchesAllow = matchingAllow.getPatternLength() >= matchingDisallow.getPatternLength();
            matchesDisallow = !matchesAllow;
        }

        final boolean finalMatchesDisallow = matchesDisallow;
        final boolean finalMatchesAllow = matchesAllow;

        LOG.debug("matchingAllow: " + matchingAllow + ", matchingDisallow: " + matchingDisallow + ", matchesAllow: "
                + finalMatchesAllow + ", matchesDisallow: " + finalMatchesDisallow);

        FetchResult answer;

        if (matchesDisallow) {
            // matchingDisallow is non-null here, because matchesDisallow only becomes true from a
            // non-null match.
            answer = FetchResult.disallowed(describeMatch(matchingDisallow, false), matchingDisallow.getPattern(), matchingDisallow.getLineNumber());
        } else if (matchesAllow) {
            answer = FetchResult.of(describeMatch(matchingAllow, true), matchingAllow.getPattern(), matchingAllow.getLineNumber());
        } else {
            answer = FetchResult.of("Not Disallowed");
        }

        LOG.debug("url='" + url + " mUserAgent='" + agentName + "' allowed='" + answer.isAllowed() + "'");

        return answer;
    }

    @Override
    public String toString() {
        return "Robot [name = " + agentName + ", disallows=" + disallows + ", other=" + others + "]";
    }

    /**
     * Returns null when no rule matches, or when only zero-length patterns match.
     */
    private static RobotsPathRule findBestMatch(final String url, final List<RobotsPathRule> rules) {

        RobotsPathRule bestMatch = null;
        // Starting at 0 with a strictly-greater test means an empty pattern is never chosen. Among
        // equal lengths, the earliest rule is kept.
        int bestLength = 0;

        for (final RobotsPathRule robotsFileLine : rules) {

            LOG.debug(() -> "Regex matching url='" + url + " with line='" + robotsFileLine.toString() + "'");

            if (robotsFileLine.matches(url)) {
                if (robotsFileLine.getPatternLength() > bestLength) {
                    bestMatch = robotsFileLine;
                    bestLength = bestMatch.getPatternLength();
                }
            }

        }

        return bestMatch;
    }

    private static String describeMatch(final RobotsPathRule match, final boolean shouldBeAllowed) {
        final String ability = shouldBeAllowed ? "Allowed" : "Blocked";
        final String verb = shouldBeAllowed ? "Allow" : "Disallow";
        return ability + " by line " + match.getLineNumber() + ": " + verb + ": " + match.getPattern();
    }

    /**
     * Prefers the first (encoded) match, unless it is missing or the second is strictly longer.
     */
    private static RobotsPathRule pickLongerMatch(final RobotsPathRule first, final RobotsPathRule second) {
        RobotsPathRule matchingRule = first;
        // Example: lengths 4 and 4 keep the first, and 4 and 6 take the second. A null first
        // always yields the second, which may also be null.
        if (first == null || (first != null && second != null && second.getPatternLength() > first.getPatternLength())) {
            matchingRule = second;
        }
        return matchingRule;
    }
}
