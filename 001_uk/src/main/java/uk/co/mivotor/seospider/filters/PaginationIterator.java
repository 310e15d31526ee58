/*
 * Runs a post-crawl pass over the pagination-all list and handles one page for each hasMoreItems
 * call. For each page it follows a "previous" chain and a "next" chain through the crawl's map of
 * known URLs. If either chain revisits a page, the page goes into the loop list. If any non-self
 * link points at a known page that ElementLinksReport says has no links, the page goes into the
 * unlinked list. getTotalCount reports the size of the pagination-all list as the progress total.
 */
package uk.co.mivotor.seospider.filters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.UnaryOperator;

import seo.spider.reports.ElementLinksReport;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class PaginationIterator extends AbstractSingleProgressableTask {
  private PaginationAnalysis owner;

  private final UrlListView chain;
  private final Iterator<AbstractLink> iterator;
  /**
   * Resolves a link's element path to a crawled page; a miss returns null, which ends a chain
   * walk.
   */
  private final Map<String, AbstractLink> pagesByUrl;

  PaginationIterator(PaginationAnalysis owner) {
    super(owner.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
    this.owner = Objects.requireNonNull(owner);
    this.chain = owner.getCurrentList(PaginationAnalysis.paginationAll);
    this.iterator = chain.iterator();
    this.pagesByUrl = owner.crawler.getCrawlSession().getUrlStore().getKnownUrls();
  }

  @Override
  public final int getTotalCount() {
    return chain.size();
  }

  @Override
  public final boolean hasMoreItems() {
    // Each call consumes at most one page and then reports whether more remain, so the caller
    // keeps calling until false; the last page is processed on the call that returns false.
    if (iterator.hasNext()) {
      AbstractLink link = iterator.next();

      // The next direction is walked only when the previous direction found no loop.
      boolean hasLoop = hasCycle(link, this::findPrevious);
      if (!hasLoop) {
        hasLoop = hasCycle(link, this::findNext);
      }

      if (hasLoop) {
        owner.getCurrentList(PaginationAnalysis.paginationLoop).addToSegments(link);
      }

      List<Link> links = new ArrayList<>(link.getExternalLinks());
      links.addAll(link.getInternalLinks());

      for (Link l : links) {
        // Self links are skipped, so a page pointing at itself does not mark it unlinked.
        if (!l.isSelfLink()) {
          AbstractLink referencedPage = pagesByUrl.get(l.getElementPath());
          if (referencedPage != null && ElementLinksReport.hasNoLinks(referencedPage)) {
            // Stopping at the first match adds the page at most once per call.
            owner.getCurrentList(PaginationAnalysis.unlinkedPaginationUrls).addToSegments(link);
            break;
          }
        }
      }

    }

    return iterator.hasNext();
  }

  @Override
  public final void cancel() {
  }

  @Override
  public final String getTitle() {
    return SeoElementTab.PAGINATION.getLocalizedName();
  }

  @Override
  public final String getName() {
    return SeoElementTab.PAGINATION.getDevName();
  }

  // Follows the relation from the first page and reports whether any page is reached a second time.
  private static boolean hasCycle(AbstractLink first, UnaryOperator<AbstractLink> relation) {
    // Example: A→B→C→B visits B, then C, then fails to re-add B and returns true; a chain that
    // reaches null returns false, and A→A returns true at once.
    Set<AbstractLink> visited = new HashSet<>();
    visited.add(first);
    AbstractLink current = relation.apply(first);
    boolean hasLoop = false;
    while (current != null && !hasLoop) {
      hasLoop = !visited.add(current);
      current = relation.apply(current);
    }
    return hasLoop;
  }

  private AbstractLink findPrevious(AbstractLink link) {
    AbstractLink result = null;
    if (!link.getExternalLinks().isEmpty()) {
      // Previous is taken from the page's first external link.
      String firstPath = link.getExternalLinks().getFirst().getElementPath();
      result = pagesByUrl.get(firstPath);
    }
    return result;
  }

  private AbstractLink findNext(AbstractLink link) {
    AbstractLink result = null;
    if (!link.getInternalLinks().isEmpty()) {
      // Next is taken from the page's first internal link.
      String nextPath = link.getInternalLinks().getFirst().getElementPath();
      result = pagesByUrl.get(nextPath);
    }
    return result;

  }
}
