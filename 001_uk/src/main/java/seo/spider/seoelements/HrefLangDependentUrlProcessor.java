package seo.spider.seoelements;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.urllist.UrlListView;
import seo.spider.results.CrawlContext;

/**
 * Processes hreflang dependent URLs to track dependencies between URLs.
 *
 * <p>This processor monitors URLs and their hreflang dependencies, managing
 * the relationships between URLs that need to be resolved.
 */
public final class HrefLangDependentUrlProcessor extends DependentUrlProcessor
{
    /**
     * Picks which validated hreflang statuses count as satisfying; one matching crawled target is
     * enough to flag the URL.
     */
    private Predicate<HreflangReport> linkFilter;
    private final ResultsCache resolver;

    /**
     * Creates a processor that tracks hreflang dependencies for URLs in the crawl.
     *
     * @param name              the name of the processor, appended to {@code " - "} preceded by class name
     * @param storage           the multimap used to track URLs with unresolved dependencies
     * @param urlStore          the view of URLs matching the active hreflang filter
     * @param filter            filters dependent source URLs prior to processing
     * @param linkFilter        the predicate that defines which hreflang target statuses are eligible
     * @param resolver          resolves and validates hreflang target URLs
     */
    public HrefLangDependentUrlProcessor(String name, MultiMapId storage, UrlListView urlStore, Predicate<AbstractLink> filter,
                                         CrawlContext context, Predicate<HreflangReport> linkFilter,
                                         ResultsCache resolver)
    {
        super("HrefLangDependentUrlProcessor - " + name, storage, urlStore, filter, context);
        this.linkFilter = linkFilter;
        this.resolver = resolver;
    }

    @Override
    protected final List<Link> getDependencies(AbstractLink url)
    {
        // Copies into a new list so callers get a list separate from the resolver's result;
        // dependencies come from the shared ResultsCache, which the tracker may be caching.
        return resolver.getLinks(url).stream().collect(Collectors.toList());
    }

    @Override
    protected final List<Link> getDependents(AbstractLink url)
    {
        // Dependents are the hreflang links recorded against this address; this assumes link
        // entries exist for it.
        return url.getOwner().getFilterStore().getResults(url.getUrl()).getHreflangLinks().stream().collect(Collectors.toList());
    }

    @Override
    protected final boolean isDependencySatisfied(AbstractLink url, Link dependency)
    {
        // The cast assumes every dependency from resolver.getLinks() is a LinkDetails, or a
        // ClassCastException follows.
        return linkFilter.test(resolver.validateLinkCached(url, (LinkDetails) dependency));
    }
}
