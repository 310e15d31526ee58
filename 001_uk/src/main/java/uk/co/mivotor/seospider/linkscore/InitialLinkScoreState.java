/*
 * Gives each URL in the list the same starting score, one step per URL; the score is one divided
 * by the table's size. When the last URL is done it logs and traces the table, then moves on. With
 * a max URL count of zero it goes to FinalLinkScoreState, otherwise to LinkScoreGraphBuildingState
 * with the same list, table and database.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.NumberFormat;

class InitialLinkScoreState extends LinkScoreState {
  private static final Logger log;
  private final List<AbstractLink> urls;
  private final LinkScoreTable scores;
  private final LinkScoreDatabase linkScoreContext;
  private final double initialScore;
  private int index;

  public InitialLinkScoreState(LinkScoreContext context, List<AbstractLink> urls, LinkScoreTable scores, LinkScoreDatabase linkScoreContext) {
    super("LinkScoreInitialAssignmentState", context);
    index = 0;
    this.urls = urls;
    this.scores = scores;
    this.linkScoreContext = linkScoreContext;
    // The table size is read once here, so with four URLs in the table each gets 0.25. An empty
    // table gives 1.0/0, which is infinity in double arithmetic.
    initialScore = 1.0D / this.scores.size();
  }

  /**
   * LinkScoreAnalysis.getTotalCount uses this to count one step per URL.
   */
  public static int identity(int i) {
    return i;
  }

  @Override
  public final boolean step() {
    log.debug(() -> {
      return this.getName() + " at " + this.index + " of " + this.urls.size();
    });
    assert this.index < this.urls.size() : "index: " + this.index + " <  mLinkScoreUrls.size(): " + this.urls.size();

    AbstractLink currentUrl = this.urls.get(this.index);
    this.scores.setScore(currentUrl, this.initialScore);
    ++this.index;
    if (this.index == this.urls.size()) {
      log.info(() -> {
        return "Completed Link Score initial value assignment in " + this.getContext().getCrawlResults().getProjectPath();
      });
      traceTable(0, this.urls, this.scores);
      // A max URL count of zero skips graph building and goes straight to final assignment.
      if (this.getContext().getMaxUrls() == 0) {
        this.changeState(new FinalLinkScoreState(this.getContext(), this.urls, this.scores));
      } else {
        this.changeState(new LinkScoreGraphBuildingState(this.getContext(), this.urls, this.scores, this.linkScoreContext));
      }
    }

    return true;
  }

  @Override
  public final void start() {
    log.info(() -> {
      return "Starting LinkScore calculations on " + NumberFormat.USER.format(this.urls.size()) + " URLs";
    });
    log.info(() -> {
      return "Assigning initial Link Score of " + this.initialScore;
    });
  }

  @Override
  public final void finish() {
    log.info("Initial Link Score assignment complete");
  }

  @Override
  public final int getLinkCount() {
    return this.urls.size();
  }

  static {
    log = LogManager.getLogger(InitialLinkScoreState.class);
  }
}
