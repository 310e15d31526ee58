/*
 * Adapts canonical dependency checks to the shared element processing. A URL depends on the
 * targets of its own links and has as dependents its inlinks from the link index, with flagged
 * links dropped on both sides. The pair test given to the constructor then decides, for each
 * dependent and resolved link target, whether the relationship holds.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import seo.spider.results.CrawlStateProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

public final class CanonicalDependentElement extends AbstractSeoElement {

    private final BiPredicate<AbstractCacheableData, AbstractCacheableData> urlPairTest;

    public CanonicalDependentElement(String title, MultiMapId parser, ScopedUrlList elt, Predicate<AbstractCacheableData> eligible, CrawlStateProvider results, BiPredicate<AbstractCacheableData, AbstractCacheableData> urlPairTest) {
        super("CanonicalDependentUrlProcessor - " + title, parser, elt, eligible, results);
        this.urlPairTest = urlPairTest;
    }

    @Override
    protected final List<Link> getDependencies(AbstractCacheableData url) {
        return excludeFlagged(url.getLinks());
    }

    @Override
    protected final List<Link> getDependents(AbstractCacheableData url) {
        return excludeFlagged(url.getContext().getLinkIndex().get(url.getUrl()).getInlinks());
    }

    @Override
    protected final boolean isSatisfiedBy(AbstractCacheableData dependent, Link dependency) {
        // The dependent is passed first and the record found for the link's target URL second, so
        // the test's argument order matters.
        return urlPairTest.test(dependent, findUrl(dependency.getTargetUrl()));
    }

    private static List<Link> excludeFlagged(List<Link> links) {
        return links.stream()
                .filter(link -> !link.isFlagged())
                .collect(Collectors.toList());
    }
}
