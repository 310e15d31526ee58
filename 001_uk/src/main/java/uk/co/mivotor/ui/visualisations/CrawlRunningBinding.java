/*
 * Exposes whether a crawl is in progress as a BooleanProperty. It watches one URL list from the
 * results store; the property starts true when that list already holds URLs, and a
 * CrawlStateListener later sets it and calls onFinished. dispose must be called to detach the
 * listener from the list.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.Action;

final class CrawlRunningBinding {

    final BooleanProperty running = new SimpleBooleanProperty(false);

    private final UrlListView crawl;
    final Action onFinished;

    /**
     * Created in a field initialiser with this; the listener only stores the reference, so nothing
     * reads the partly built binding.
     */
    private final CrawlStateListener listener = new CrawlStateListener(this);

    CrawlRunningBinding(CrawlSessionResults resultsStore, Action onFinished) {
        // The watched list is the one for the current segment count, the CURRENT diff type and the
        // all internal filter.
        crawl = resultsStore.getFilterResult(resultsStore.getSegmentCount(), CrawlDiffType.CURRENT, InternalTabFilter.all);
        this.running.set(!crawl.isEmpty());
        this.onFinished = onFinished;
        crawl.addListener(listener);
    }

    final BooleanProperty getRunning() {
        return running;
    }

    final void dispose() {
        crawl.removeListener(listener);
    }
}
