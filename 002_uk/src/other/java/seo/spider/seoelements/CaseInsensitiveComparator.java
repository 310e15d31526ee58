/*
 * Orders Strings alphabetically ignoring case, through the raw Comparator interface; non-String
 * arguments throw ClassCastException.
 */
package seo.spider.seoelements;

import java.util.Comparator;

/**
 * Case insensitive comparator using String.compareToIgnoreCase().
 */
public final class CaseInsensitiveComparator implements Comparator {

    @Override
    public int compare(final Object arg1, final Object arg2) {
        return ((String) arg1).compareToIgnoreCase((String) arg2);
    }
}
