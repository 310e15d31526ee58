package seo.spider.config.json;

import java.util.Collection;

import uk.co.mivotor.utils.text.ClosestMatch;

/** Formats "Did you mean..." suggestions for unknown config field names. */
final class SuggestionFormatter {

    /**
     * Returns a " Did you mean 'X'?" suffix for the closest candidate to {@code badName}, or an
     * empty string if there is none.
     */
    static String didYouMean(final String badName, final Collection<String> candidates){
        // Returns an empty string, never null, when there is no close match, so it can always be
        // appended.
        return ClosestMatch.findClosest(badName, candidates)
                .map(best -> " Did you mean '" + best + "'?")
                .orElse("");
    }
}
