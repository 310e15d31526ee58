/*
 * A post-crawl task that walks the internal-all list one page at a time. It runs redirect chain
 * analysis on each page and adds the page to the redirect-loop list, the redirect-chain list or
 * both. Progress is measured against the size of that list.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Iterator;
import java.util.Objects;

import seo.spider.reports.RedirectChain;
import seo.spider.reports.RedirectChainAnalyzer;
import seo.spider.reports.RedirectFilter;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.urllist.UrlListView;

final class ResponseCodeAnalysis extends AbstractSingleProgressableTask {

    private UrlListView pages;
    private Iterator<AbstractLink> pageIterator;
    private ResponseCodeFilter owner;

    ResponseCodeAnalysis(ResponseCodeFilter owner) {
        super(owner.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = Objects.requireNonNull(owner);
        pages = this.owner.getCurrentList(ResponseCodeFilter.internalAll);
        // The iterator is taken once at construction, so the task walks the list as it stood then.
        pageIterator = pages.iterator();
    }

    @Override
    protected final boolean hasMoreItems() {
        if (pageIterator.hasNext()) {
            // Each call handles at most one page and then reports whether any remain, so an empty
            // list returns false without doing any work.
            AbstractLink next = pageIterator.next();
            // A new analyzer is built for each page, and it resolves URLs through the crawl
            // session.
            RedirectChainAnalyzer chainAnalysis = new RedirectChainAnalyzer(new RedirectFilter(2), url -> owner.crawler.getCrawlSession().getUrl(url));
            RedirectChain chain = chainAnalysis.analyze(next);
            if (chain.isLoop()) {
                owner.getCurrentList(ResponseCodeFilter.internalRedirectLoop).addToSegments(next);
            }
            // A page with two or more redirects, for example A to B to C with a count of 2, is
            // listed even if it is also listed as a loop.
            if (chain.getRedirectCount() >= 2) {
                owner.getCurrentList(ResponseCodeFilter.internalRedirectChain).addToSegments(next);
            }
        }
        return pageIterator.hasNext();
    }

    @Override
    protected final int getTotalCount() {
        // Counts every page in the list, whether or not it ends up in a redirect list.
        return pages.size();
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final String getTitle() {
        return SeoElementTab.RESPONSE_CODE.getLocalizedName();
    }

    @Override
    public final String getName() {
        return SeoElementTab.RESPONSE_CODE.getDevName();
    }
}
