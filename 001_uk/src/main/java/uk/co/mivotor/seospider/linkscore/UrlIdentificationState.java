/*
 * Walks the URL view one URL per step, looking each one up in the link score database. It keeps
 * only URLs that are not redirects, are canonical and have at least one inbound link. Each kept
 * URL is added to a new list and gets a placeholder score of -1 in a new LinkScoreTable. After the
 * last URL it switches to DoneLinkScoreState if none were kept, otherwise to
 * LinkScorePrintTableState with the list, table and database.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.utils.NumberFormat;

class UrlIdentificationState extends LinkScoreState {
  private static final Logger log;
  private final UrlListView analysis;
  private int index;
  private final LinkScoreTable scores;
  private final List<AbstractLink> linkScoreUrls;
  private final LinkScoreDatabase linkGraph;

  public UrlIdentificationState(LinkScoreContext context, UrlListView analysis, LinkScoreDatabase linkGraph) {
    super("LinkScoreUrlIdentificationState", context);
    this.index = 0;
    this.scores = new LinkScoreTable();
    this.linkScoreUrls = new ArrayList();
    this.analysis = analysis;
    this.linkGraph = linkGraph;
  }

  /**
   * Counts one step per URL in the view for LinkScoreAnalysis.getTotalCount.
   */
  public static int identity(int i) {
    return i;
  }

  @Override
  public final boolean step() {
    log.debug(() -> {
      return this.getName() + " at " + this.index + " of " + this.analysis.size();
    });
    assert this.index < this.analysis.size() : this.index + " must be less than " + this.analysis.size();

    AbstractLink currentUrl = this.analysis.getUrl(this.index);
    // Every URL in the view must exist in the database; a missing one makes orElseThrow throw
    // NoSuchElementException and ends the step.
    LinkScoreUrl linkScoreUrl = this.linkGraph.findUrl(currentUrl.getUrl()).orElseThrow();
    // Short-circuiting means the inbound link lookup runs only for canonical, non-redirect URLs.
    boolean isLinked = !linkScoreUrl.isRedirect() && linkScoreUrl.isCanonical() && isLinked(linkScoreUrl);
    if (isLinked) {
      this.scores.setScore(currentUrl, -1.0D);
      this.linkScoreUrls.add(currentUrl);
    }

    ++this.index;
    if (this.index == this.analysis.size()) {
      log.info(() -> {
        return "Completed Link Score URL identification in " + this.getContext().getCrawlResults().getProjectPath();
      });
      if (this.linkScoreUrls.isEmpty()) {
        this.changeState(new DoneLinkScoreState(this.getContext(), this.linkScoreUrls));
      } else {
        this.changeState(new LinkScorePrintTableState(this.getContext(), this.linkScoreUrls, this.scores, this.linkGraph));
      }
    }

    return true;
  }

  @Override
  public final void finish() {
    // Runs when the context switches away from this state, reporting kept URLs against the view's
    // total.
    log.info(() -> {
      return "Considering " + NumberFormat.USER.format(this.linkScoreUrls.size()) + " of " + NumberFormat.USER.format(this.analysis.size()) + " internal urls for Link Score";
    });
  }

  private boolean isLinked(LinkScoreUrl linkScoreUrl) {
    List<Link> linkScoreUrls = this.linkGraph.getInboundLinks(linkScoreUrl.getUrl());
    return !linkScoreUrls.isEmpty();
  }

  @Override
  public final int getLinkCount() {
    return this.analysis.size();
  }

  static {
    log = LogManager.getLogger(UrlIdentificationState.class);
  }
}
