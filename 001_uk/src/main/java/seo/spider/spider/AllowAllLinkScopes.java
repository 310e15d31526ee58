/*
 * Spider that treats every URL as internal, in scope and allowed, and reports UNKNOWN scope for
 * each of them, so it filters nothing out.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.LinkScope;

public final class AllowAllLinkScopes implements Spider {

    @Override
    public boolean isInternal(final String url) {
        return true;
    }

    @Override
    public boolean isInScope(final String url) {
        return true;
    }

    @Override
    public LinkScope scopeOf(final String url) {
        // The scope is UNKNOWN even though isInternal answers true for the same URL.
        return LinkScope.UNKNOWN;
    }

    @Override
    public boolean isAllowed(final String s) {
        return true;
    }
}
