/*
 * Runs the link score calculation as a progressable task driven by a state machine. Each
 * hasMoreItems call performs one step of the current state, and a state replaces itself through
 * setState, which finishes the old state and starts the new one. Work begins in
 * LinkScoreUrlBuildingState with the full URL view. getTotalCount estimates the total number of
 * steps from the URL count, the current state's link count and the max URL setting.
 */
package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.urllist.UrlListView;

public class LinkScoreAnalysis extends AbstractSingleProgressableTask implements LinkScoreContext {
  private final int maxUrls;
  private final int urlCount;
  private LinkScoreStage state;
  private LinkScoreTable linkScores;

  public LinkScoreAnalysis(CrawlSession crawlResults, UrlListView urls, int maxUrls) {
    super(crawlResults, FilterKeyType.POST_CRAWL_ANALYSIS);
    this.maxUrls = maxUrls;
    this.urlCount = urls.size();
    this.state = new LinkScoreUrlBuildingState(this, urls);
  }

  // Estimated number of steps across all states of the calculation.
  @Override
  public final int getTotalCount() {
    int totalWork = 0;
    // With zero URLs the estimate is zero.
    if (this.urlCount > 0) {
      // This reads the current state's link count, so the estimate shifts as states switch. For
      // example, with 200 URLs and a current state reporting 50, the identity terms alone add
      // 200+200+50+50.
      int remainingWork = this.state.getLinkCount();
      int totalUrls = this.urlCount;
      totalWork = 0 + LinkScoreUrlBuildingState.identity(totalUrls);
      totalWork += LinkScorePrintTableState.toPositiveFlag(remainingWork);
      totalWork += UrlIdentificationState.identity(totalUrls);
      int maxUrls = this.maxUrls;
      totalWork += LinkScoreGraphBuildingState.valueIfPositive(maxUrls, remainingWork);
      totalWork += InitialLinkScoreState.identity(remainingWork);
      maxUrls = this.maxUrls;
      totalWork += LinkScoreIterationState.product(maxUrls, remainingWork);
      totalWork += FinalLinkScoreState.identity(remainingWork);
      ++totalWork;
    }

    return totalWork;
  }

  @Override
  public final boolean hasMoreItems() {
    // Each call advances the current state by one step, and any state change happens inside that
    // step.
    return this.state.step();
  }

  @Override
  public void cancel() {
    // Cancelling only finishes the current state; no new state is started.
    this.state.finish();
  }

  @Override
  public final void setState(LinkScoreStage newState) {
    // The old state's finish runs before the new state's start; both happen inside the step that
    // switches.
    this.state.finish();
    this.state = newState;
    this.state.start();
  }

  @Override
  public final int getMaxUrls() {
    return this.maxUrls;
  }

  @Override
  public final CrawlSession getCrawlResults() {
    return this.session;
  }

  @Override
  public final String getTitle() {
    return LinkScoreTab.title;
  }

  @Override
  public final String getName() {
    return LinkScoreTab.description;
  }
}
