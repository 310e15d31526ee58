/*
 * Orders URL keys by comparing them after optional lowercasing and removal of one trailing slash,
 * so keys that differ only in case or in that slash compare equal.
 */
package seo.spider.results;

import java.util.Comparator;

public final class UrlKeyComparator implements Comparator {
    
    private final boolean stripTrailingSlash;
    private final boolean toLowerCase;
    
    public UrlKeyComparator(boolean stripTrailingSlash, boolean toLowerCase) {
        this.stripTrailingSlash = stripTrailingSlash;
        this.toLowerCase = toLowerCase;
    }
    
    
    @Override
    public final int compare(Object o1, Object o2) {
        // The raw Comparator accepts any Object, but any argument that is not a String throws
        // ClassCastException here.
        final String key1 = (String) o1;
        final String key2 = (String) o2;
        final String processed1 = normalize(key1, stripTrailingSlash, toLowerCase);
        final String processed2 = normalize(key2, stripTrailingSlash, toLowerCase);
        return processed1.compareTo(processed2);
    }
    
    public static String normalize(String rawUrl, boolean stripTrailingSlash, boolean toLowerCase) {
        String url = rawUrl;
        if (toLowerCase) {
            url = url.toLowerCase();
        }
        if (stripTrailingSlash) {
            // The test reads rawUrl, not the lowercased copy, which gives the same answer because
            // lowercasing leaves '/' unchanged; only one slash is removed, so "/A//" with both
            // flags becomes "/a/".
            if (rawUrl.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }
}
