/*
 * Checks whether any search term equals the query, ignoring case, after quotes, apostrophes,
 * exclamation marks, full stops and whitespace are stripped from both ends, so "Foo." matches foo.
 * An empty term list gives false.
 */
package uk.co.mivotor.seospider.data;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class StringMatchUtils {
    public static boolean containsIgnoringQuotes(
        final String query,
        final List<String> searchTerms
    ) {
        return searchTerms.stream()
            .anyMatch(
                term -> {
                    return StringUtils.strip(term, "\"'!.\t\n\r ")
                        .equalsIgnoreCase(StringUtils.strip(query, "\"'!.\t\n\r "));
                }
            );
    }
}
