package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.urllist.UrlListView;
import seo.spider.results.CrawlContext;
import seo.spider.results.LinkEntries;

public final class PaginationDependentUrlProcessor extends DependentUrlProcessor
{
    /**
     * Called with the dependent page and the crawled pagination target.
     */
    private final BiPredicate<PageRecord, AbstractLink> dependencyMatcher;

    /**
     * Creates a processor that tracks pagination dependency relationships.
     *
     * @param name              the name of the processor, appended to {@code " - "} preceded by class name
     * @param storage           the multimap used to track URLs with unresolved dependencies
     * @param urlStore          the view of URLs matching the active pagination filter
     * @param filter            filters dependent source URLs prior to processing
     * @param matcher           predicate to test whether a resolved dependency satisfies a row's dependencies
     */
    public PaginationDependentUrlProcessor(String name, MultiMapId storage, UrlListView urlStore, Predicate<AbstractLink> filter, CrawlContext context, BiPredicate<PageRecord, AbstractLink> matcher)
    {
        super("PaginationDependentUrlProcessor - " + name, storage, urlStore, filter, context);
        this.dependencyMatcher = matcher;
    }

    @Override
    protected final List<Link> getDependencies(AbstractLink url)
    {
        // The list holds the HTML and HTTP rel prev links and then the rel next links. Evaluation
        // treats the order as irrelevant, since one match is enough.
        List<Link> dependencies = new ArrayList<>();

        dependencies.addAll(url.getExternalLinks());
        dependencies.addAll(url.getInternalLinks());

        return dependencies;
    }

    @Override
    protected final List<Link> getDependents(AbstractLink url)
    {
        // Dependents are this address's external and nofollow link entries, not its rel prev or
        // rel next links. The lookup assumes an entry exists for the address.
        LinkEntries entries = url.getOwner().getFilterStore().getResults(url.getUrl());

        List<Link> dependents = new ArrayList<>();

        dependents.addAll(entries.getExternalLinks());
        dependents.addAll(entries.getNofollowLinks());

        return dependents;
    }

    @Override
    protected final boolean isDependencySatisfied(AbstractLink url, Link dependency)
    {
        // findByUrl() returns non-null here because evaluation calls this only for crawled
        // targets.
        return dependencyMatcher.test(url, findByUrl(dependency.getEncodedDestination()));
    }

}
