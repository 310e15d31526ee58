package seo.spider.g;

import java.util.Optional;

import uk.co.mivotor.utils.url2.UrlUtils;

/**
 * One Allow or Disallow pattern together with the line number it came from.
 */
public final class RobotsRuleLine {

    private int lineNumber;
    private String pattern;

    public RobotsRuleLine(final int numberOfTheLine, final String patternLine) {
        lineNumber = numberOfTheLine;
        pattern = patternLine;
    }

    public final int getLineNumber() {
        return lineNumber;
    }

    public final String getPattern() {
        return pattern;
    }

    public final int getPatternLength() {
        return pattern.length();
    }

    /**
     * Matches the path and query of the URL against this line's pattern, where '*' matches any
     * run of characters and a '$' at the end of the pattern anchors it to the end of the URL.
     * <p>
     * Keeps track of every position in the path and query at which the pattern read so far can end.
     * Reaching the end of the pattern without a trailing '$' is a match.
     *
     * @param url URL to match against
     * @return true if url matches against this line
     */
    public final boolean matches(final String url) {
        final Optional<String> pathAndQueryOptional = UrlUtils.getPathAndQuery(url);
        if (pathAndQueryOptional.isEmpty()) {
            return false;
        }

        final int pathAndQueryLength = pathAndQueryOptional.get().length();

        // Each slot holds a count of characters matched, which is a candidate position in the path
        // and query. Live candidates occupy slots 0 to lastPosition-1, in ascending order.
        final int[] matchingCharacterCounts = new int[pathAndQueryLength + 1]; // Positions 0 to length inclusive
        int lastPosition = 1;

        for (int patternPosition = 0; patternPosition < pattern.length(); patternPosition++) {
            final char patternChar = pattern.charAt(patternPosition);

            if (patternChar == '*') {
                // Every position from the earliest candidate onwards becomes a candidate
                final int maxCases = pathAndQueryLength - matchingCharacterCounts[0] + 1;
                for (int i = 1; i < maxCases; i++) {
                    matchingCharacterCounts[i] = matchingCharacterCounts[i - 1] + 1;
                }
                lastPosition = maxCases;
            } else if (patternChar == '$' && patternPosition + 1 == pattern.length()) {
                return matchingCharacterCounts[lastPosition - 1] == pathAndQueryLength;
            } else {
                // Check all the current candidates
                int currentPosition = 0;
                for (int j = 0; j < lastPosition; j++) {
                    final boolean haveNotReachedEndOfUrl = matchingCharacterCounts[j] < pathAndQueryLength;
                    if (haveNotReachedEndOfUrl && pathAndQueryOptional.get().charAt(matchingCharacterCounts[j]) == patternChar) {
                        matchingCharacterCounts[currentPosition++] = matchingCharacterCounts[j] + 1;
                    }
                }
                lastPosition = currentPosition;
                if (currentPosition == 0) {
                    return false;
                }
            }

        }

        // Patterns match as a prefix, so an empty pattern matches every URL.
        return true;
    }

    @Override
    public final String toString() {
        return "RobotsFileLine [mLineNumber=" + lineNumber + ", mPattern=" + pattern + "]";
    }
}
