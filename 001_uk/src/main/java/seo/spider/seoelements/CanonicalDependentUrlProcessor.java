/*
 * Supplies the DependentUrlProcessor base with three things: the links a record depends on (its
 * anchor links), the links that depend on it (the filter-store results for its URL), and a test
 * for whether a dependency is satisfied. Self links are dropped from both lists. The injected
 * matcher decides satisfaction by comparing the source with the record that findByUrl returns for
 * the dependency's encoded destination.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class CanonicalDependentUrlProcessor extends DependentUrlProcessor {
  private final BiPredicate<AbstractLink, AbstractLink> dependentMatcher;

  public CanonicalDependentUrlProcessor(
      final String name,
      final MultiMapId afterFilter,
      final UrlListView stopSignal,
      final Predicate<AbstractLink> dependentFilter,
      final CrawlContext context,
      final BiPredicate<AbstractLink, AbstractLink> dependentMatcher) {
    // The name passed in is prefixed with the class label, so instances can be told apart by name.
    super("CanonicalDependentUrlProcessor - " + name, afterFilter, stopSignal, dependentFilter, context);
    this.dependentMatcher = dependentMatcher;
  }

  @Override
  protected final List<Link> getDependencies(final AbstractLink data) {
    return filterUnflagged(data.getAnchorLinks());
  }

  @Override
  protected final List<Link> getDependents(final AbstractLink data) {
    return filterUnflagged(data.getOwner().getFilterStore().getResults(data.getUrl()).getLinks());
  }

  @Override
  protected final boolean isDependencySatisfied(final AbstractLink source, final Link dependency) {
    return dependentMatcher.test(source, findByUrl(dependency.getEncodedDestination()));
  }

  /**
   * Removes links whose isSelfLink is true, so a page is never its own dependency or dependent;
   * Stream.toList returns a new unmodifiable list.
   */
  private static List<Link> filterUnflagged(final List<Link> links) {
    return links.stream()
        .filter(l -> !l.isSelfLink())
        .toList();
  }
}
