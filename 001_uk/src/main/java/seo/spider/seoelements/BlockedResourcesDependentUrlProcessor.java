package seo.spider.seoelements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import seo.spider.results.CrawlContext;
import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Resolves blocked resources dependencies among urls.
 * A dependency counts as satisfied when the resource it points to is neither
 * 200 OK nor a redirect.
 */
public final class BlockedResourcesDependentUrlProcessor extends DependentUrlProcessor
{
    public BlockedResourcesDependentUrlProcessor(final String pName, final MultiMapId pMultiMapId,
        final UrlListView pUrlListView, final Predicate<AbstractLink> filter,
        CrawlContext context)
    {
        // The class name is put before the given name so that log and thread names show which
        // processor they come from.
        super("BlockedResourcesDependentUrlProcessor - " + pName, pMultiMapId, pUrlListView, filter, context);
    }

    /**
     * A dependency counts as resolved when its resource is neither 200 OK nor a redirect. A 4xx,
     * 5xx or no-response resource therefore resolves it. The page is cast to PageRecord, so it
     * must be one.
     */
    public static boolean markResolved(AbstractLink page)
    {
        boolean resolved = true;
        if (DataChecks.isStatus2xx((PageRecord) page) || DataChecks.isStatus3xx((PageRecord) page))
        {
            resolved = false;
        }
        return resolved;
    }

    /**
     * Returns the outgoing links of the source url that point to its dependency urls
     */
    @Override
    protected final List<Link> getDependencies(AbstractLink source)
    {
        // The dependency urls are copied into a HashSet so each outgoing link is checked in
        // constant time. If several outgoing links point to the same dependency path, all of them
        // are returned.
        Set<String> dependencyPaths = new HashSet<>(source.getHreflangs());
        return source.getLinks().stream()
            .filter(e -> dependencyPaths.contains(e.getEncodedDestination()))
            .toList();
    }

    /**
     * Returns the links to the source url from pages that list it as a dependency
     */
    @Override
    protected final List<Link> getDependents(final AbstractLink source)
    {
        String sourceUrl = source.getUrl();
        // Looks up every link that points at the source url in the whole crawl session. Only links
        // whose source page is found and lists this url as a dependency are kept.
        LinkEntries entries = context.getCrawlSession().getFilterStore().getResults(sourceUrl);
        return entries.getLinks().stream()
            .filter(e -> {
                AbstractLink page = findByUrl(e.getEncodedSource());
                return page != null && page.getHreflangs().contains(sourceUrl);
            })
            .toList();
    }

    /**
     * Determines whether the dependency is solved
     */
    @Override
    protected final boolean isDependencySatisfied(final AbstractLink source, final Link dependency)
    {
        // A dependency whose target is not in the crawl stays unresolved.
        boolean resolved = false;
        AbstractLink page = findByUrl(dependency.getEncodedDestination());
        if (page != null)
        {
            resolved = markResolved(page);
        }
        return resolved;
    }
}
