package seo.spider.seoelements;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;

/**
 * Caches the links of pages to speed up hreflang lookups.
 */
public final class ResultsCache
{
    /**
     * Maximum number of cached link lists
     */
    private static final int maxSize = 5_000;

    /**
     * The extra constructor arguments are ignored by UrlLinksCache, which also caps the map at
     * 5000 entries.
     */
    private final Map<String, List<LinkDetails>> linksByUrl = new UrlLinksCache(this, 16, 0.75f, true);

    private boolean active = false;

    @Nullable
    private ElementInfoCache currentScope = null;

    /**
     * Clears the cache and sets it to an active state
     */
    final void startCaching()
    {
        linksByUrl.clear();
        active = true;
    }

    /**
     * Disables caching and clears the cache
     */
    final void stopCaching()
    {
        active = false;
        linksByUrl.clear();
    }

    final void clearCache()
    {
        linksByUrl.clear();
    }

    /**
     * Only one scope is held at a time; a nested call replaces the outer scope and leaves none
     * once it ends.
     */
    final void runInScope(final AbstractLink linksData, final Runnable runnable)
    {
        currentScope = new ElementInfoCache(linksData);
        try
        {
            runnable.run();
        }
        finally
        {
            currentScope = null;
        }
    }

    /**
     * @param pr the record to get links for
     *
     * @return the links of the provided pagerecord
     */
    final List<LinkDetails> getLinks(final AbstractLink pr)
    {
        // Scoped links are used only when pr is the very same object as the scope's record,
        // compared by identity.
        final ElementInfoCache scopedLinksData = currentScopeFor(pr);
        if (scopedLinksData == null)
        {
            return pr.getLinkDetails();
        }
        return scopedLinksData.links;
    }

    /**
     * Validates a link, using the scope's cache when the page is the one currently in scope
     *
     * @param pr          the page record to check
     * @param oldHreflang the link to check
     *
     * @return the link status
     */
    final HreflangReport validateLinkCached(final AbstractLink pr, final LinkDetails oldHreflang)
    {
        final ElementInfoCache scopedLinksData = currentScopeFor(pr);
        if (scopedLinksData == null)
        {
            return HreflangValidator.validateLink(pr, oldHreflang);
        }

        return scopedLinksData.getOrCreate(oldHreflang, this::getLinksCached);
    }

    private List<LinkDetails> getLinksCached(final AbstractLink ro)
    {
        if (active)
        {
            // Keyed by address, so cached lists go stale if a page's links change before
            // clearCache() or stopCaching().
            return linksByUrl.computeIfAbsent(ro.getUrl(), a -> ro.getLinkDetails());
        }
        return ro.getLinkDetails();
    }

    @Nullable
    private ElementInfoCache currentScopeFor(final AbstractLink pageRecord)
    {
        if (currentScope == null || currentScope.data != pageRecord)
        {
            return null;
        }

        return currentScope;
    }
}
