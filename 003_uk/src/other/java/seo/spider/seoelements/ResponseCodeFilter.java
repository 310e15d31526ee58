/*
 * Runs once the crawl is over and goes through the internal-all element, handling one record each
 * time hasMoreItems is called. For each record it builds a redirect chain, finding each URL's
 * record through the crawl state. The record is filed under the redirect-loop key when the chain
 * loops, and under the redirect-chain key when the chain has two or more redirects. A looping
 * chain with enough redirects is filed under both keys. getTotalCount reports the size of the same
 * list, so progress matches the number of calls.
 */
package seo.spider.seoelements;

import java.util.Iterator;

import seo.spider.reports.RedirectChainAnalyser;
import seo.spider.reports.RedirectChainsReport;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class ResponseCodeFilter
    extends AbstractSingleProgressableTask {
  ResponseCodeFilter(ResponseCodeElement outer) {
    super(outer.results.getCrawlState(), FilterKeyType.POST_CRAWL_ANALYSIS);
    this.outer = outer;
    pages = outer.getElement(ResponseCodeElement.internalAllKey);
    pageIterator = pages.iterator();
  }

  @Override
  protected final boolean hasMoreItems() {
    if (pageIterator.hasNext()) {
      final AbstractCacheableData record = pageIterator.next();
      // A new analyser and report are built for every record.
      final var analyser =
          new RedirectChainAnalyser(new RedirectChainsReport(2),
              s -> outer.results.getCrawlState().getRecord(s));

      var chain = analyser.buildRedirectChain(record);
      if (chain.isLoop()) {
        outer.getElement(ResponseCodeElement.internalRedirectLoopKey).add(record);
      }

      // A chain that reports only one redirect is not added here.
      if (chain.getRedirects() >= 2) {
        outer.getElement(ResponseCodeElement.internalRedirectChainKey).add(record);
      }
    }
    return pageIterator.hasNext();
  }

  @Override
  protected final int getTotalCount() {
    return pages.size();
  }

  @Override
  public final void onDone() {
    // do nothing
  }

  @Override
  public final String getFilterKey() {
    return SeoElementTab.RESPONSE_CODE.getTitle();
  }

  @Override
  public final String getDisplayName() {
    return SeoElementTab.RESPONSE_CODE.getName();
  }

  private ScopedUrlList pages;
  private Iterator<AbstractCacheableData> pageIterator;
  private ResponseCodeElement outer;
}
