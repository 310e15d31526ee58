/*
 * Loads a saved crawl from a file as one spider state and hands the reading work to a replaceable
 * sub state. The constructor picks an unzip sub state for DB project files and an active reading
 * sub state for other files. start opens DB resources and enters the sub state. User cancels, low
 * memory and high disk usage all cancel the sub state. Read and unzip listener events are posted
 * to the spider executor and forwarded to whichever sub state is current when each task runs. The
 * sub states leave this state through startSpider or resetSpider.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.fetch.FetchDispatcher;
import seo.spider.fetch.FetchSpecs;
import seo.spider.io.UrlListItem;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import seo.spider.util.memory.MemoryUsage;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.dbupgrade.DiskUnzipEvents;
import uk.co.mivotor.seospider.dbupgrade.ProjectReadListener;
import uk.co.mivotor.seospider.diskreading.DiskReadingActiveState;
import uk.co.mivotor.seospider.diskreading.DiskReadingState;
import uk.co.mivotor.seospider.diskreading.DiskReadingUnzipState;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.segments.ResegmentDialogs;
import uk.co.mivotor.utils.disk.DiskLimit;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.Progress;

public class SpiderLoadCrawlState extends AbstractSpiderState2
        implements ProjectReadListener, DiskUnzipEvents {
    private static final Logger logger = LogManager.getLogger(SpiderLoadCrawlState.class);

    /**
     * The current reading sub state; it decides which events matter and is replaced only through
     * setSubState.
     */
    private DiskReadingState subState;
    /**
     * Wraps the file given at construction; startSpider later opens storage on the same file.
     */
    private ReadFromDiskData crawlFile;

    public SpiderLoadCrawlState(SpiderContext ctx, File crawlFile) {
        super(ctx, "SpiderLoadingCrawlState", MemoryMonitoringMode.ENABLED);
        this.crawlFile = new ReadFromDiskData(crawlFile);
        // DB project files first go through the unzip sub state; any other file is read directly.
        if (ProjectLocks.isDbFile(this.crawlFile.getFile())) {
            subState = new DiskReadingUnzipState(this, ctx, this.crawlFile);
        } else {
            subState = new DiskReadingActiveState(this, ctx, this.crawlFile);
        }
    }

    @Override
    public final void start() {
        logger
                .info(() -> "storageMode: " + getResults().getStorage().getStorageMode());
        // DB resources are started before the sub state is entered, so they are running while the
        // file is read.
        openDb();
        // the subState controls which messages we react to
        subState.enter();
    }

    @Override
    public final void exit() {
        // Only DB resources are stopped; the storage opened in startSpider is left open.
        closeDb();
    }

    public final void setSubState(final DiskReadingState newState) {
        logger.info(() -> "Spider SubState changing state from: " + subState.getStateName()
                + " to: " + newState.getStateName());
        subState = newState;
        // The new sub state is entered at once, on the caller's thread.
        subState.enter();
    }

    // Transitions to spider states

    public final void startSpider(final CrawlRequest req) {
        spider.getCrawlResults().getSession(DiffType.CRAWL)
                .setPendingUrls(req.getUrlList());
        final List<UrlListItem> urlList = req.getUrlList();
        final SpiderConfig config = spider.getCrawlResults().getSpiderConfig();
        final SpiderStartData spiderStartData =
                new SpiderStartData(config.getMode(), config, spider.getCrawlResults(),
                        urlList);
        final FetchDispatcher fs = FetchSpecs.create(config, spiderStartData.getHstsContext());

        final SpiderServices services = new SpiderServices(spiderStartData, fs);

        // Storage is opened on the crawl file before the next state is chosen or entered.
        getResults().getStorage().open(crawlFile.getFile());

        final AbstractSpiderState2 next;
        // A recrawl leads to the paused state; otherwise CRAWL_DIFF mode leads to
        // CrawlDiffIdleState, built without services, and every other mode to CrawlIdleState.
        if (req.isRecrawlFlag()) {
            next = new SpiderPausedState(spider, services);
        } else {
            final SpiderMode mode;
            if ((mode = spider.getCrawlResults().getSpiderConfig().getMode())
                    == SpiderMode.CRAWL_DIFF) {
                next = new CrawlDiffIdleState(spider);
            } else {
                next = new CrawlIdleState(spider, services);
            }
        }
        final SpiderConfig siteConfig =
                spider.getCrawlResults().getSpiderConfig();
        // When any segment is configured, the resegment dialog runs in an AnalysisGateState first,
        // and the chosen next state is entered after it.
        if (hasAutoSaveEnabled()) {
            CrawlAnalysisTask analysis = ResegmentDialogs
                    .resegmentDialog(spider.getCrawlResults(), siteConfig.getPersistableState());
            spider.changeState(new AnalysisGateState(analysis, spider, () -> next));
        } else {
            spider.changeState(next);
        }
    }

    public final void resetSpider() {
        // The session is reset before the state change, so NoDataIdleState starts with an empty
        // session.
        spider.getCrawlResults().resetSession();
        spider.changeState(new NoDataIdleState(spider));
    }

    // End transitions

    @Override
    public final void continueLoadCrawl() {
        // The base class throws for this message; here it is passed to the sub state.
        subState.continueReadingFromDisk();
    }

    @Override
    public final void cancelLoadCrawl() {
        logger.info("User cancelled reading from disk");
        subState.cancel(CancelReason.USER_CANCELLED);
    }

    @Override
    public final void onStorageEvent(final MemoryUsage usage) {
        if (getResults().getStorage().isLow(usage)) {
            // Storage decides whether memory is low; if it is, reading is cancelled with a
            // low-memory reason.
            subState.cancel(CancelReason.lowMemory(CancelReason.getLowMemoryReason()));
        }
    }


    @Override
    public final void onHighDiskUsage(DiskUsage usage) {
        // True when free disk space is under DiskLimit.LIMIT_BYTES; reading is then cancelled with
        // a high-disk-usage reason.
        if (aboveSafeDiskUsage(usage)) {
            logger.info(() -> "Disk usage: " + usage + ". Less than "
                    + ByteSizeFormatter.format(DiskLimit.LIMIT_BYTES)
                    + " left, sending high disk usage indication");

            subState.cancel(CancelReason.highDiskUsage(CancelReason.getHighDiskUsageReason()));
        }
    }


    // Read events are handed to the sub state on the spider executor

    @Override
    public final void onFileLoaded(File file) {
        // The lambda reads subState when the task runs, not when the event arrives, so if the sub
        // state changes in between, the new one receives the event.
        runAsync(() -> subState.onFileLoaded(file));
    }

    @Override
    public final void onStarted() {
        runAsync(() -> subState.onStarted());
    }

    @Override
    public final void onCancelled() {
        runAsync(() -> subState.onCancelled());
    }

    @Override
    public void onStatus(Progress status) {
        runAsync(() -> subState.onStatus(status));
    }

    @Override
    public final void readSuccess(CrawlRequest req) {
        runAsync(() -> subState.readSuccess(req));
    }

    @Override
    public final void readFailed(ReadFailure failure) {
        runAsync(() -> subState.readFailed(failure));
    }

    @Override
    public final void readCancelled() {
        runAsync(() -> subState.readCancelled());
    }

    @Override
    public void readProgressUpdate(Progress progress) {
        runAsync(() -> subState.readProgressUpdate(progress));

    }

    @Override
    public final void preambleLoaded(CrawlFilePreamble preamble) {
        runAsync(() -> subState.preambleLoaded(preamble));
    }
}
