/*
 * Compares the two values as strings, ignoring case; non-String arguments make the casts throw
 * ClassCastException.
 */
package seo.spider.seoelements;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2)
    {
        final String s1 = (String) o1;
        final String s2 = (String) o2;
        return s1.compareToIgnoreCase(s2);
    }
}
