/*
 * Turns loaded SERP lines into crawled HTML URL records, one step at a time. Each step stores a
 * line, publishes progress and reschedules itself until every line is stored. A pause request only
 * raises a flag. The next step sees it, stops the stopwatch and switches to a paused state that
 * carries the current line and the stopwatch. After the last line, the controller is told reading
 * is complete and the spider moves to SerpIdleState.
 */
package seo.spider.spider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.SerpFileLine;
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.time.StopWatch;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

public class SerpLoadingState extends AbstractPausedState{

  private static final Logger log = LogManager.getLogger(SerpLoadingState.class);
  private static final int BATCH_SIZE = 1;
  private final SerpData serpData;
  /**
   * Index of the next line to read, which also equals the number of lines already stored. Resuming
   * passes it back in so loading continues from there.
   */
  private int currentLine;
  private boolean stopped;
  private StopWatch stopWatch;

  public SerpLoadingState(final SpiderContext context, final SerpData serpData) {
    this(context, serpData, 0, new StopWatch());
  }

  /**
   * The given stopwatch is started here, so a resumed load keeps timing on the same StopWatch
   * object.
   */
  public SerpLoadingState(final SpiderContext context, final SerpData serpData, final int currentLine, final StopWatch stopWatch) {
    super(context, "SpiderLoadingSerpDataState", EnabledState.ENABLED);
    this.serpData = serpData;
    this.currentLine = currentLine;
    this.stopped = false;
    this.stopWatch = stopWatch;
    this.stopWatch.start();
  }

  @Override
  public final void start() {
    readSerpLines();
  }

  @Override
  public final void requestPause() {
    stopped = true;
    spiderContext.getResults().setProgressConsumer(new RateLimitedConsumer<>(progress -> {
    }, 1000L));
  }

  private void readSerpLines() {
    if (stopped) {
      stopWatch.stop();
      spiderContext.changeState(new ReadingSerpDataPausedState(spiderContext, serpData, currentLine, stopWatch));
      return;
    }
    // With no lines, this logs a count of 0, the loop body never runs, and the size check below
    // completes the load at once.
    if (currentLine == 0) {
      log.info(() -> "Starting to analyse " + serpData.getSerpLines().size() + " lines of SERP data");
    }

    // Reads BATCH_SIZE lines per step, then reschedules itself on the timer executor
    for (int i = currentLine + BATCH_SIZE; currentLine < i && currentLine < serpData.getSerpLines().size(); ++currentLine) {
      final SerpFileLine serpFileLine = serpData.getSerpLines().get(currentLine);
      final CrawlResults2 storage = spiderContext.getResults().getStorage(CrawlStorageType.CRAWL);
      // Each line becomes a record marked crawled, with status 200 and the HTML MIME type, and
      // with its title and a description MetaTag as metadata. The record is then added to the
      // CRAWL store's URL store and registered with the results.
      final MemorySpiderURL spiderURL = new MemorySpiderURL(serpFileLine.getUrl(), storage);
      spiderURL.setCrawled(true);
      spiderURL.setStatusCode(200);
      spiderURL.setMimeType(ContentTypeChecks.htmlContentType);
      spiderURL.getMetadata().add(serpFileLine.getTitle());
      spiderURL.getMetadata().add(new MetaTag("description", serpFileLine.getDescription()));
      spiderContext.getResults().storeUrl(storage.getDatabase().getUrlStore().add(spiderURL));

      // With 10 lines, storing index 3 reports 4 completed, 0 active and 6 waiting.
      final SpiderProgress spiderProgress = new SpiderProgress(currentLine + 1, 0, serpData.getSerpLines().size() - (currentLine + 1));
      spiderContext.getCrawlController().publishProgress(spiderProgress);
    }

    // Equality holds only once every line has been stored. Until then, each step ends by queuing
    // the next one.
    if (currentLine == serpData.getSerpLines().size()) {
      log.info(() -> "Completed reading " + currentLine + " lines of SERP data " + stopWatch.getElapsed().toString());
      spiderContext.getCrawlController().markReadComplete();
      spiderContext.changeState(new SerpIdleState(spiderContext));
    } else {
      spiderContext.getTimerExecutor().execute(this::readSerpLines);
    }
  }
}
