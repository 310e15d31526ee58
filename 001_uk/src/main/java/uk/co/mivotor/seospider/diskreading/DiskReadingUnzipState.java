/*
 * Extracts a crawl archive before it is read. The constructor builds an unzipper for the archive
 * file against the session's database path, and entering the state starts it. When the extracted
 * file arrives, the project key loaded from it is tagged with the archive's base name and saved,
 * and the archive record is pointed at the extracted file. The load then moves on to the active
 * reading state, while cancel hands the unzipper to the unzip-cancelling state.
 */
package uk.co.mivotor.seospider.diskreading;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.SpiderContext;
import seo.spider.spider.ReadFromDiskData;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderLoadCrawlState;

import uk.co.mivotor.seospider.dbupgrade.Unzipper;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.utils.Progress;

public class DiskReadingUnzipState extends DiskReadingState {
  private static final Logger logger = LogManager.getLogger(DiskReadingUnzipState.class);

  private Unzipper unzipper;

  private final ReadFromDiskData archive;

  public DiskReadingUnzipState(SpiderLoadCrawlState loadState, SpiderContext context,
      ReadFromDiskData archive) {
    super(loadState, context, "DiskReadingUnzipState");
    this.archive = archive;
    this.unzipper = new Unzipper(context.getSessionInfo().getDatabasePath(), archive.getFile(),
        loadState);
  }


  @Override
  public final void enter() {
    unzipper.start();
  }

  @Override
  public final void cancel(CancelReason reason) {
    /*
     * Prevent unzipping continuing, then pass reason on to the cancelling state for a final
     * setting of state and UI
     */
    setState(new DiskReadingUnzipCancellingState(loadState, context, unzipper, reason));
  }

  @Override
  public void onStatus(Progress pMsg) {
    context.getDialogs().onLoadCrawlProgressUpdate(pMsg);
  }

  @Override
  public final void onFileLoaded(File pFile) {
    ProjectKey project = ProjectKey.load(context.getSessionInfo().getDatabasePath(),
        pFile.getAbsolutePath());
    // This uses the archive's own name before setFile below replaces it; for example, a file named
    // crawl.zip gives the instance directory name crawl.
    project.setInstanceDirName(FilenameUtils.removeExtension(archive.getFile().getName()));
    project.save(context.getSessionInfo().getDatabasePath());
    archive.setFile(pFile);
    // Continue with the next state
    setState(new DiskReadingActiveState(loadState, context, archive));
  }

  @Override
  public final void onStarted() {
    // This reports a failure and resets the spider but sets no new sub-state.
    String message = "Failed to unzip file: " + archive.getFile().toString();
    logger.warn(message);

    ReadFailure failure = new ReadFailure(message);
    context.getDialogs().onLoadCrawlFailure(failure);

    loadState.resetSpider();
  }
}
