/*
 * Walks the scored URL list one entry per step. For each entry it rescales the URL's raw score
 * from the table's min..max onto 1..100 and writes the truncated integer into the crawl's
 * canonical metrics table under the link score column. Preparing the state clears that table
 * first. After the last URL it hands control to DoneLinkScoreState, which receives the same list.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.tables.LinkScoreColumns;

class FinalLinkScoreState extends LinkScoreState {
  private static final Logger log;
  private int index;
  private final List<AbstractLink> urls;
  private final LinkScoreTable linkScoreContext;
  private final RangeMapper rangeMapper;

  public FinalLinkScoreState(LinkScoreContext context, List<AbstractLink> urls, LinkScoreTable linkScoreContext) {
    super("LinkScoreFinalAssignmentState", context);
    this.index = 0;
    this.urls = urls;
    this.linkScoreContext = linkScoreContext;
    // The mapper captures the table's min and max once, at construction, so later setScore calls
    // on the table do not change the mapping.
    this.rangeMapper = new RangeMapper(this.linkScoreContext.getMinScore(), this.linkScoreContext.getMaxScore(), 1.0D, 100.0D);
  }

  /**
   * LinkScoreAnalysis.getTotalCount uses this to count one step per URL for this state.
   */
  public static int identity(int i) {
    return i;
  }

  @Override
  public final void prepare() {
    LinkScoreStorage.clearLinkScores(this.getContext().getCrawlResults());
  }

  @Override
  public final boolean step() {
    log.debug(() -> {
      return this.getName() + " at " + this.index + " of " + this.urls.size();
    });
    assert this.index < this.urls.size() : "index: " + this.index + " <  mLinkScoreUrls.size(): " + this.urls.size();

    AbstractLink url = this.urls.get(this.index);
    // URLs with no score in the table write nothing but still advance the index.
    this.linkScoreContext.getScore(url).ifPresent((score) -> {
      // The cast truncates, so a mapped 57.9 is stored as 57.
      int rankedScore = (int)this.rangeMapper.map(score);
      CrawlSession crawlResults = this.getContext().getCrawlResults();
      PageRecord page = url;
      ApiMetrics metrics = new ApiMetrics(crawlResults.getStorage().getNormaliser());
      metrics.put(LinkScoreColumns.linkScoreColumn.getName(), rankedScore);
      crawlResults.getUrlStore().getCanonicalTable().put2(page.getUrl(), metrics);
    });
    ++this.index;
    if (this.index == this.urls.size()) {
      this.changeState(new DoneLinkScoreState(this.getContext(), this.urls));
    }

    return true;
  }

  @Override
  public final void start() {
    log.info("Assigning calulated Link Scores back to CrawledSpiderUrls");
  }

  @Override
  public final int getLinkCount() {
    return this.urls.size();
  }

  static {
    log = LogManager.getLogger(FinalLinkScoreState.class);
  }
}
