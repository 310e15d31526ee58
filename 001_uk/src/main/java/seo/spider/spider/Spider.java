package seo.spider.spider;

import uk.co.mivotor.seospider.data.LinkScope;

/**
 * Decides where an encoded URL stands against the crawl's site: internal, in scope, its
 * {@link LinkScope}, and whether the include filter lets it through. {@link SiteUrlMatcher} works
 * it out from the start URL and the internal URL config; {@link AllowAllLinkScopes} restricts
 * nothing.
 */
public interface Spider {

    /**
     * All four methods take the URL already encoded; none is given the raw form.
     */
    boolean isInternal(String encodedUrl);

    boolean isInScope(String encodedUrl);

    LinkScope scopeOf(String encodedUrl);

    boolean isAllowed(String encodedUrl);
}
