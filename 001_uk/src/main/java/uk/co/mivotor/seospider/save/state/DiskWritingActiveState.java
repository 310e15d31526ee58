/*
 * Saves the crawl results to the target file as soon as the state is entered, picking a writer by
 * the file's extension. The normal crawl format gets a writer that is also handed a post-crawl
 * analysis action; the database format gets a writer built from the results' database path. Both
 * writers get a callback built from the spider executor and the IO thread. A cancel hands the live
 * writer to a cancelling state.
 */
package uk.co.mivotor.seospider.save.state;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.DiffType;
import seo.spider.spider.SavingCrawlState;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderServices;
import seo.spider.ui.SpiderFileType;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.crawlfile.CrawlFileWriter;
import uk.co.mivotor.seospider.crawlfile.ExecutorTaskCallback;
import uk.co.mivotor.seospider.crawlfile.ResultsWriter;
import uk.co.mivotor.seospider.crawlfile.ScheduledResultsWriter;
import uk.co.mivotor.utils.progress.Action;

/**
 * Entry into this state will save immediately
 */
public class DiskWritingActiveState extends SaveState {
  private static final Logger log = LogManager.getLogger(DiskWritingActiveState.class);

  /**
   * Writer started on entry and kept so cancel can pass it on; stays null when the extension
   * matches neither format.
   */
  private ResultsWriter crawl;

  public DiskWritingActiveState(SavingCrawlState ioThread, SpiderContext controller, SpiderServices uiHost, File file) {
    super(ioThread, controller, uiHost, file, "DiskWritingActiveState");
  }

  @Override
  public final void stateEntry() {
    ResultsWriter writer = null;
    String ext = FilenameUtils.getExtension(file.getName());

    // The comparison uses String.equals, so an extension differing only in letter case falls
    // through to the failure branch.
    if (ext.equals(SpiderFileType.NORMAL.getExtension())) {
      // Deferred action given only to the normal-format writer; the database writer receives no
      // such action.
      Action endAnalysis = () -> controller.getCrawlResults().runPostCrawlAnalysis();
      writer = new CrawlFileWriter(eventBus(), new ExecutorTaskCallback(controller.getSpiderExecutor(), spider), endAnalysis, controller.getStartUrl());

    } else if (ext.equals(SpiderFileType.DB.getExtension())) {
      String dbpath = controller.getCrawlResults().getDatabasePath();
      writer = new ScheduledResultsWriter(dbpath, eventBus(), new ExecutorTaskCallback(controller.getSpiderExecutor(), spider));

    } else {
      // fail records the state, deletes the file and posts a failure event; the writer stays null,
      // so no write starts.
      fail("Incorrect file extension " + ext);
    }

    //initialise
    this.crawl = writer;
    if (this.crawl != null) {
      try {
        log.info("Saving crawl to {}", file);
        // Opening the stream creates or truncates the target file before any results are written.
        crawl.write(controller.getCrawlResults(), new FileOutputStream(file));
      } catch (FileNotFoundException e) {
        // An unopenable file goes to the IO thread's error callback, which hands it to onError.
        spider.onError(e);
      }
    }
  }

  //////////////////////////////////////

  @Override
  public final void cancel(CancelReason reason) {
    //kick-off asynchronous interruption
    log.info("Crawl saving cancelled. Reason: {}", reason.getMessage());
    // The cancelling state takes over the same writer and file so it can stop the write and delete
    // the partial output.
    DiskWritingCancellingState nextState = new DiskWritingCancellingState(spider, controller, uiHost, file, crawl, reason);
    spider.changeSubState(nextState);
  }

  @Override
  public void onSuccess() {
    // completeSave records the state, posts the success event with the file's absolute path and
    // runs post-crawl analysis.
    completeSave();
  }

  @Override
  public final void onError(Exception e) {
    // The exception's string form becomes the failure message, and fail also deletes the partly
    // written file.
    String msg = e.toString();
    log.warn(() -> "Crawl save failed {}", e);
    fail(msg);
  }
}
