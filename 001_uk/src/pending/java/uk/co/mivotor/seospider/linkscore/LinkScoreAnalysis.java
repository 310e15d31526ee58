package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.tasks.AbstractElementIterator;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Drives the Link Score state machine, one step per processNextUrl call.
 */
public class LinkScoreAnalysis extends AbstractElementIterator implements LinkScoreContext {
  private final int maxUrls;
  private final int urlCount;
  private LinkScoreStep state;
  private LinkScoreTable linkScores;

  public LinkScoreAnalysis(CrawlSession crawlResults, UrlListView urls, int maxUrls) {
    super(crawlResults, FilterKeyType.POST_CRAWL_ANALYSIS);
    // The maxUrls argument is ignored; the limit is always 10.
    this.maxUrls = 10;
    this.urlCount = urls.size();
    // The first state is URL building; later states replace it through setState.
    this.state = new LinkScoreUrlBuildingState(this, urls);
  }

  // Estimated number of steps across all states of the calculation.
  @Override
  public final int getLinkScoreWork() {
    int totalWork = 0;
    if (this.urlCount > 0) {
      // The size of the current state is used as the estimate for later stages, so the total
      // changes as states advance.
      int remainingWork = this.state.size();
      int totalUrls = this.urlCount;
      totalWork = 0 + LinkScoreUrlBuildingState.identity(totalUrls);
      totalWork += LinkScoreRankingState.identity(remainingWork);
      totalWork += UrlIdentificationState.identity(totalUrls);
      int maxUrls = this.maxUrls;
      totalWork += LinkScoreGraphBuildingState.ifPositive(maxUrls, remainingWork);
      totalWork += InitialLinkScoreState.identity(remainingWork);
      maxUrls = this.maxUrls;
      totalWork += LinkScoreCapState.limitedTo(maxUrls, remainingWork);
      totalWork += FinalLinkScoreState.identity(remainingWork);
      // One more step is counted for the done state.
      ++totalWork;
    }

    return totalWork;
  }

  @Override
  public final boolean processNextUrl() {
    return this.state.step();
  }

  @Override
  public void cleanUp() {
    this.state.cleanUp();
  }

  @Override
  public final void setState(LinkScoreStep newState) {
    // The old state's onExit runs before the new state's onEnter; both happen inside the step that
    // switches.
    this.state.onExit();
    this.state = newState;
    this.state.onEnter();
  }

  @Override
  public final int getMaxUrls() {
    return this.maxUrls;
  }

  @Override
  public final CrawlSession getCrawlResults() {
    return this.crawlResults;
  }

  @Override
  public final String getTitle() {
    return this.tab.title;
  }

  @Override
  public final String getDescription() {
    return this.tab.description;
  }
}
