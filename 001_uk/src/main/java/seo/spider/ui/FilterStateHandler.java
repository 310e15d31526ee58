/*
 * Handles filter, crawl-comparison, parity and segment events for one FilterViewController by
 * writing the chosen value into that controller's fields. Most handlers then rebuild the
 * controller's view through view.reinitialise, so the view always reflects the latest stored
 * state. clearSelection instead builds an export of the current view. It combines the stored diff
 * type, parity, filter key and segment index to choose the crawl session, file name, report title
 * and table data.
 */
package seo.spider.ui;

import java.util.Objects;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.CrawlDiffParityType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import uk.co.mivotor.utils.bg.fx.FxThreads;

final class FilterStateHandler implements SpiderEventListener {

    /**
     * Back-reference to the controller whose filterKey, crawlDiffType, parityType and segmentIndex
     * fields these handlers write directly.
     */
    private FilterViewController owner;

    /**
     * Rejects a null parent with a NullPointerException at construction rather than on the first
     * event.
     */
    FilterStateHandler(FilterViewController parent) {
        Objects.requireNonNull(parent);
        this.owner = parent;
    }

    @Override
    public void applyFilter(SeoElementFilterKey newState) {
        // Runs before filterKey is replaced, and reinitialise runs last, after the new key has
        // been stored.
        owner.crawlOverview.updateWithFilter(owner.crawler, newState);

        FilterViewController.logger.info(() -> "Setting tab " + owner.crawler.getDevName() + " to display filter " + newState);
        owner.filterKey = newState;

        owner.view.reinitialise(owner.getCrawlOptions(), owner.listener);
    }

    @Override
    public void selectElement(CrawlDiffType crawlSelection) {
        // Stores the chosen comparison side, then rebuilds the view with the updated owner state.
        owner.crawlDiffType = crawlSelection;
        owner.view.reinitialise(owner.getCrawlOptions(), owner.listener);
    }

    @Override
    public void selectEntry(CrawlDiffParityType parityType) {
        owner.parityType = parityType;
        // Passes the current crawlDiffType back in, so the diff type stays the same and only the
        // reinitialise step is reused.
        selectElement(owner.crawlDiffType);
    }

    @Override
    public void clearSelection() {
        var resultState = new SerpExportState(() -> FxThreads.findOwnerWindow(owner.view.getRoot()), owner.results);
        // The diff side of this combined type chooses both the crawl session read below and the
        // side passed to exportNamedView.
        var targetCrawl = owner.computeCrawlDiffType(owner.crawlDiffType, owner.parityType);
        var crawl = owner.results.getSession(targetCrawl.getDiffSide());
        var currentParityFilter = crawl.getConfig();
        // The file name depends on the segment at segmentIndex within that session's own segment
        // configuration, so changing the session can change the name.
        var targetFilter = owner.filterKey.getFileName(currentParityFilter.getSegmentsConfig().getSegmentByIdx(owner.segmentIndex), currentParityFilter);
        var configOptions = owner.getCrawlOptions().getSummary();
        var tableState = owner.view.getStrategy().createChartSource(configOptions);

        resultState.exportNamedView(targetCrawl.getDiffSide(), targetFilter, owner.filterKey.getReportTitle(currentParityFilter),
                SeoElementFilters.describeFilter(owner.filterKey, currentParityFilter), tableState);
    }

    @Override
    public void setSegment(SegmentInfo segmentInfo) {
        // Only the index is kept; clearSelection looks the segment up again by this index.
        owner.segmentIndex = segmentInfo.getIdx();
        owner.view.reinitialise(owner.getCrawlOptions(), owner.listener);
    }
}
