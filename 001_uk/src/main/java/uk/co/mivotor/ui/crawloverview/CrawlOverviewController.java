/*
 * Keeps a toolbar panel and the overview pane in step. Each crawl view call goes to the toolbar
 * first and then to the overview. The constructor wires the two so toolbar element updates reach
 * the overview's listeners, and issue selections open the matching overview filter.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.Consumer;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.customisabletabs.StageShowingWaiter;

/**

 The CrawlOverviewController class forwards crawl view events to the SeoElementPanel and the CrawlOverviewPane.

 It implements the CrawlViewApi interface, which defines a set of methods for handling the different crawl events.
 */
public final class CrawlOverviewController implements CrawlViewApi {

  private final SeoElementPanel toolbar;
  private final CrawlOverviewPane overview;

  public CrawlOverviewController(SeoElementPanel toolbarManager, CrawlOverviewPane overviewManager) {
    this.toolbar = toolbarManager;
    this.overview = overviewManager;
    this.overview.updateSearch(this.toolbar);
    // Calling getOverviewListener here creates the pane's cached composite listener, which the
    // pane's setCallback later resets; without this call that reset would meet a null listener.
    this.toolbar.setOverviewView(this.overview.getOverviewListener());
    this.toolbar.setIssueSelectionListener((Consumer<SeoElementFilterKey>)this.overview::setFilterKey);
  }

  @Override
  public final void setDataSource(CrawlStatus2 newStatus) {
    this.toolbar.setDataSource(newStatus);
    this.overview.setDataSource(newStatus);
  }

  @Override
  public final void clear() {
    this.toolbar.clear();
    this.overview.clear();
  }

  @Override
  public final void refresh() {
    this.toolbar.refresh();
    this.overview.refresh();
  }

  @Override
  public final void setCallback(Action after) {
    // The overview's callback starts only when the toolbar runs this lambda, and the given action
    // is handed to the overview rather than to the toolbar.
    this.toolbar.setCallback(() -> this.overview.setCallback(after));
  }

  @Override
  public final void reset() {
    this.toolbar.reset();
    this.overview.reset();
  }

  @Override
  public final void export() {
    this.toolbar.export();
    this.overview.export();
  }

  @Override
  public final void setFilter(CrawlEvent segment) {
    // The work waits until the toolbar's node is on a showing stage. The toolbar filter is set
    // first, so the overview then reads the toolbar's open elements for the new segment.
    StageShowingWaiter.runAfterStageIsShowing(this.toolbar.getNode(), () -> {
      this.toolbar.setFilter(segment);
      this.overview.setFilter(segment);
      this.overview.setElements(this.toolbar.getOpenSeoElements());
    });
  }

  @Override
  public final void update() {
    this.toolbar.update();
    this.overview.update();
  }

  @Override
  public final void setSegment(SegmentInfo segmentInfo) {
    toolbar.setSegment(segmentInfo);
    overview.setSegment(segmentInfo);
  }
}
