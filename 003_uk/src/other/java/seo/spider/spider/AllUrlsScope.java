/*
 * A scope that treats every URL as in scope and internal and never excluded, while still reporting
 * its link scope as UNKNOWN rather than INTERNAL.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.LinkScope;

public final class AllUrlsScope implements CrawlContext2 {

    @Override
    public final boolean isInScope(String encodedUrl) {
        return true;
    }

    @Override
    public final boolean isInternal(String encodedUrl) {
        return true;
    }

    @Override
    public final LinkScope getScope(String encodedUrl) {
        return LinkScope.UNKNOWN;
    }

    @Override
    public final boolean isExcluded(String encodedUrl) {
        return false;
    }
}
