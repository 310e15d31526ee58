/*
 * Terminal state: preparing it clears the crawl's stored link scores, and each step returns false,
 * so the analysis stops stepping.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

final class DoneLinkScoreState extends LinkScoreState {
  private final List<AbstractLink> urls;

  public DoneLinkScoreState(LinkScoreContext context, List<AbstractLink> urls) {
    super("LinkScoreDoneState", context);
    this.urls = urls;
  }

  @Override
  public final void prepare() {
    LinkScoreStorage.clearLinkScores(this.getContext().getCrawlResults());
  }

  @Override
  public final boolean step() {
    // False here makes LinkScoreAnalysis.hasMoreItems report that no items remain.
    return false;
  }

  @Override
  public final int getLinkCount() {
    return this.urls.size();
  }
}
