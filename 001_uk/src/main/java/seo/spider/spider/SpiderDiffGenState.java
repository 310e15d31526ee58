/*
 * Runs crawl diff generation as one spider state, delegating its steps to a replaceable
 * DiffGenState that starts as an active state and can be swapped for a cancelling one. Listener
 * callbacks from diff generation are dispatched asynchronously to whichever sub-state is current
 * at that moment. Memory, disk and user cancel signals are turned into CancelReason values passed
 * to that sub-state's onCancel. The spider leaves this state either through openCrawlDiff, on
 * success, or returnToIdle, on failure, each of which switches the spider to a new idle state.
 */
package seo.spider.spider;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.DiffType;
import seo.spider.util.memory.MemoryUsage;

import uk.co.mivotor.seospider.crawldiff.CancellingState;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.crawldiff.DiffGenActiveState;
import uk.co.mivotor.seospider.crawldiff.DiffGenListener;
import uk.co.mivotor.seospider.crawldiff.DiffGenState;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.disk.DiskLimit;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.Progress;

public class SpiderDiffGenState extends AbstractSpiderState2 implements DiffGenListener {
    private static final Logger LOG = LogManager.getLogger(SpiderDiffGenState.class);
    private DiffGenState currentState;
    private final CrawlDiffProjectKeys projectKeys;


    /**
     * Memory monitoring is enabled so that onStorageEvent receives memory usage samples while this
     * state is active.
     */
    public SpiderDiffGenState(final SpiderContext context, CrawlDiffProjectKeys projectKeys) {
        super(context, "SpiderDiffGenState", MemoryMonitoringMode.ENABLED);
        this.projectKeys = projectKeys;
    }

    @Override
    public final void start() {
        try {
            // A fresh active state is created on every start. currentState stays null until then,
            // so cancel or the sample/event callbacks before this would throw.
            currentState = new DiffGenActiveState(this, spider, spider.getSessionInfo().getDatabasePath(), projectKeys);
            openDb();
            // stop is called after openDb, so the resource manager is open before the active
            // state is asked to stop.
            currentState.stop();
        } catch (Exception e) {
            // Any failure while creating the sub-state or opening the database ends up here: the
            // error is logged, reported through the dialogs with no path, and the spider is
            // returned to the no-data idle state.
            LOG.warn(() -> "Crawl diff generation failed " + e, e);
            ReadFailure failure = new ReadFailure(null, e);
            spider.getDialogs().onGenerateCrawlDiffFailure(failure);
            returnToIdle();
        }
    }

    @Override
    public final void exit() {
        // Closes the database opened in start when the spider leaves this state.
        closeDb();
    }

    @Override
    public final void cancelGenerateCrawlDiff() {
        currentState.onCancel(CancelReason.USER_CANCELLED);
    }

    @Override
    public final void onStorageEvent(final MemoryUsage usage) {
        // Only the storage of the CRAWL session is checked, and nothing happens unless it reports
        // low for this usage sample.
        if (spider.getCrawlResults().getSession(DiffType.CRAWL).getStorage().isLow(usage)) {
            currentState.onCancel(CancelReason.lowMemory(CancelReason.getLowMemoryReason()));
        }
    }

    @Override
    public final void onHighDiskUsage(final DiskUsage usage) {
        // The threshold test is inherited; when it passes, the current sub-state is cancelled with
        // a high disk usage reason.
        if (aboveSafeDiskUsage(usage)) {
            LOG.info(() -> "Disk usage: " + usage + ". Less than " +
                ByteSizeFormatter.format(DiskLimit.LIMIT_BYTES) + " left, sending high disk usage indication");
            currentState.onCancel(CancelReason.highDiskUsage(CancelReason.getHighDiskUsageReason()));
        }
    }

    @Override
    public void onSuccess() {
        // Listener callbacks are passed through runAsync; currentState is read when the dispatched
        // task runs, not when the callback arrives.
        runAsync(currentState::onSuccess);
    }

    @Override
    public final void onFailed(ReadFailure failure) {
        runAsync(() -> currentState.onFailed(failure));
    }

    @Override
    public void onCancelled() {
        runAsync(currentState::onCancelled);
    }

    @Override
    public void onProgress(Progress progress) {
        runAsync(() -> currentState.onProgress(progress));
    }

    /**
     * Replaces the current sub-state and calls stop on the new one straight away, so later
     * callbacks and cancels go to the cancelling state.
     */
    public final void changeState(final CancellingState newState) {
        LOG.info(() -> "DiffGen changing state from: " + currentState.getName() + " to: " + newState.getName());
        currentState = newState;
        currentState.stop();
    }

    public final void openCrawlDiff() {
        // The crawl id of the CRAWL session is what gets passed to the success dialog as the path.
        String path = spider.getCrawlResults().getSession(DiffType.CRAWL).getCrawlId();
        spider.getDialogs().onGenerateCrawlDiffSuccess(path);
        spider.changeState(new CrawlDiffIdleState(spider));
    }

    public final void returnToIdle() {
        // Resetting the session first discards partial diff results before the spider moves to the
        // state that has no data.
        spider.getCrawlResults().resetSession();
        spider.changeState(new NoDataIdleState(spider));
    }
}
