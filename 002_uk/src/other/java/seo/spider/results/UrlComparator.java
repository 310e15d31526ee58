/*
 * Orders URL strings by comparing normalised copies, optionally lower-cased and with one trailing
 * slash removed, using String.compareTo. Arguments that are not Strings fail the cast in compare.
 */
package seo.spider.results;

import java.util.Comparator;

/**
 * Compares two URLs with given normalisation rules
 */
public final class UrlComparator implements Comparator {
    private final boolean stripTrailingSlash;
    private final boolean lowerCase;

    public UrlComparator(boolean stripTrailingSlash, boolean lowerCase) {
        this.stripTrailingSlash = stripTrailingSlash;
        this.lowerCase = lowerCase;
    }

    public static String normalise(String str, boolean stripTrailingSlash, boolean lowerCase) {
        var result = str;

        if (lowerCase) {
            result = result.toLowerCase();
        }

        if (stripTrailingSlash && str.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        var c1 = (String) o1;
        var c2 = (String) o2;

        return normalise(c1, stripTrailingSlash, lowerCase)
                .compareTo(normalise(c2, stripTrailingSlash, lowerCase));
    }
}
