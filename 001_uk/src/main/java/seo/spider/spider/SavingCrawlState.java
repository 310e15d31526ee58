/*
 * Saves the crawl by handing the work to a replaceable `SaveState` sub-state, which starts as a
 * `DiskWritingActiveState`. Task callbacks are forwarded to whichever sub-state is current, and so
 * are cancels from the user, high disk usage or low memory. `changeSubState` swaps and enters the
 * next sub-state. `enterCrawlState` leaves saving for a paused or idle crawl state. The resource
 * manager is opened in `start` and closed in `exit`.
 */
package seo.spider.spider;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.util.memory.MemoryUsage;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.save.state.DiskWritingActiveState;
import uk.co.mivotor.seospider.save.state.LoggingSaveState;
import uk.co.mivotor.seospider.save.state.SaveState;
import uk.co.mivotor.seospider.crawlfile.TaskCallback;
import uk.co.mivotor.utils.disk.DiskLimit;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public class SavingCrawlState extends AbstractSpiderState2 implements TaskCallback {
    private static final Logger logger = LogManager.getLogger(SavingCrawlState.class);
    /**
     * Replaced on every sub-state change; callbacks always reach the current one.
     */
    private SaveState subState;

    public SavingCrawlState(SpiderContext spiderContext, SpiderServices spiderServices, File file) {
        super(spiderContext, "SpiderSavingCrawlState", MemoryMonitoringMode.ENABLED);
        this.subState = new DiskWritingActiveState(this, spiderContext, spiderServices, file);
    }

    @Override
    public final void start() {
        // The resource manager is opened before the first sub-state begins, so the whole save is
        // watched.
        this.openDb();
        this.subState.stateEntry();
    }

    @Override
    public final void exit() {
        // Pairs with `openDb` in `start`.
        this.closeDb();
    }

    public final void changeSubState(SaveState saveState) {
        // The log line is built before the field is reassigned, so it shows the old name and the
        // new name.
        logger.info(() -> {
            return "Spider SubState changing state from: " + this.subState.getStateName() + " to: " + saveState.getStateName();
        });
        // Each new sub-state is wrapped in `LoggingSaveState` and entered at once.
        this.subState = new LoggingSaveState(saveState);
        this.subState.stateEntry();
    }

    public final void enterCrawlState(SpiderServices services, boolean paused) {
        // A paused save returns to `SpiderPausedState` with its flag set to true. Otherwise it
        // returns to a `CrawlIdleState` without `autoResume`, so no completion email is sent.
        if (paused) {
            this.spider.changeState(new SpiderPausedState(this.spider, services, true));
            return;
        }
        this.spider.changeState(new CrawlIdleState(this.spider, services));
    }

    @Override
    public final void onHighDiskUsage(DiskUsage usage) {
        // The save is cancelled only when `aboveSafeDiskUsage` reports true; the log names the
        // `DiskLimit.LIMIT_BYTES` threshold.
        if (aboveSafeDiskUsage(usage)) {
            logger.info("Disk usage: {}. Less than {} left, sending high disk usage indication", usage, ByteSizeFormatter.format(DiskLimit.LIMIT_BYTES));
            this.subState.cancel(CancelReason.highDiskUsage(CancelReason.getHighDiskUsageReason()));
        }

    }

    @Override
    public final void cancelSaveCrawl() {
        this.subState.cancel(CancelReason.USER_CANCELLED);
    }

    @Override
    public final void onStorageEvent(MemoryUsage usage) {
        // Low memory, as judged by storage, cancels the save with a low-memory reason.
        if (this.getResults().getStorage().isLow(usage)) {
            this.subState.cancel(CancelReason.lowMemory(CancelReason.getLowMemoryReason()));
        }

    }

    @Override
    public void onSuccess() {
        this.subState.onSuccess();
    }

    @Override
    public void onCancel() {
        this.subState.onCancel();
    }

    @Override
    public final void onError(Exception e) {
        this.subState.onError(e);
    }
}
