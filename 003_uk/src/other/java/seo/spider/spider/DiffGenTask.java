/*
 * Runs crawl diff generation as a spider state. On entry it builds a DiffGenActiveState, handing
 * it this task, marks itself active and starts that state. From then on the current DiffGenState
 * gets everything the task receives. Cancel requests, low-memory events and low disk space cancel
 * it with a reason. Success, failure, cancel and progress callbacks are queued through submit.
 * changeState swaps in a cancelling state. finishDiff and abortDiff end the work by moving the
 * spider to an idle state.
 */
package seo.spider.spider;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStorageType;
import seo.spider.util.event.AppEvent;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.crawldiff.DiffGenActiveState;
import uk.co.mivotor.seospider.crawldiff.DiffGenCancellingState;
import uk.co.mivotor.seospider.crawldiff.DiffGenListener;
import uk.co.mivotor.seospider.crawldiff.DiffGenState;
import uk.co.mivotor.utils.disk.DiskSpaceThreshold;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.utils.ByteFormatter;

public class DiffGenTask extends AbstractPausedState implements DiffGenListener {

    private static final Logger LOG = LogManager.getLogger(DiffGenTask.class);

    private DiffGenState currentState;
    private final CrawlDiffProjectKeys projectKeys;

    public DiffGenTask(final SpiderContext theSpiderContext, final CrawlDiffProjectKeys projectKeys) {
        super(theSpiderContext, "SpiderDiffGenState", EnabledState.ENABLED);
        this.projectKeys = projectKeys;
    }

    @Override
    public final void enter() {

        try {
            // Built before markActive and onStart. If the constructor throws, neither runs, and
            // the catch below reports the error and aborts.
            this.currentState = new DiffGenActiveState(this, this.spiderContext,
                    this.spiderContext.getConfig().getCrawlDiffConfig(), this.projectKeys);

            this.markActive();
            this.currentState.onStart();
        } catch (ClassNotFoundException | IOException e) {

            LOG.warn(() -> "Crawl diff generation failed " + e, e);

            // The error is pushed to the spider listener before abortDiff. The failure is visible
            // even though the task then leaves this state at once.
            final var error = new CrawlErrorMessage(null, e);
            this.spiderContext.getListener().onErrorChanged(error);
            this.abortDiff();
        }
    }

    @Override
    public final void onClose() {
        this.closeState();
    }

    @Override
    public final void onCancelRequested() {
        this.currentState.cancel(CancellationReason.USER_CANCELLED);
    }

    @Override
    public final void handle(final AppEvent uiEvent) {
        // Only events that the crawl storage's memory monitor classes as low-memory trigger a
        // cancel. All other events are ignored here.
        if (this.spiderContext.getStorageManager()
                .getStorage(CrawlStorageType.CRAWL)
                .getMemoryMonitor()
                .isLowMemoryEvent(uiEvent)) {
            this.currentState.cancel(CancellationReason.lowMemory(CancellationReason.getLowMemoryReason()));
        }
    }

    @Override
    public final void onDiskUsage(final DiskUsage diskUsage) {
        // Logging and cancelling happen only when isDiskSpaceLow reports low space. The log quotes
        // the formatted DiskSpaceThreshold.THRESHOLD_BYTES limit.
        if (isDiskSpaceLow(diskUsage)) {
            LOG.info(() -> "Disk usage: " + diskUsage + ". Less than "
                    + ByteFormatter.format(DiskSpaceThreshold.THRESHOLD_BYTES) + " left, " +
                    "sending high disk usage indication");
            this.currentState.cancel(CancellationReason.highDiskUsage(CancellationReason.getHighDiskUsageReason()));
        }
    }

    @Override
    public void onSuccess() {
        // A method reference binds its receiver now, so the queued task calls the state that is
        // current at this call. The lambdas in onFailed and onProgress read currentState only when
        // the task runs.
        this.submit(this.currentState::onSuccess);
    }

    @Override
    public final void onFailed(final CrawlErrorMessage errorMessage) {
        // The lambda reads currentState when the submitted task runs, so a changeState that runs
        // first redirects this failure to the new state.
        this.submit(() -> this.currentState.onFailed(errorMessage));
    }

    @Override
    public void onCancelled() {
        this.submit(this.currentState::onCancelled);
    }

    @Override
    public void onProgress(final uk.co.mivotor.utils.utils.Progress progress) {
        this.submit(() -> this.currentState.onProgress(progress));
    }

    /**
     * The old name is logged before the field is overwritten. onStart runs after the assignment,
     * so anything it triggers through this task already reaches the new state.
     */
    public final void changeState(final DiffGenCancellingState nextState) {
        LOG.info(() -> "DiffGen changing state from: " + this.currentState.getStateName() + " to: "
                + nextState.getStateName());
        this.currentState = nextState;
        this.currentState.onStart();
    }

    public final void finishDiff() {
        final String diffUrl = this.spiderContext
                .getStorageManager()
                .getStorage(CrawlStorageType.CRAWL)
                .getDiffUrl();
        // The diff URL from crawl storage is sent as a status message before the state change,
        // while this task is still the current spider state.
        this.spiderContext.getListener().onStatus(diffUrl);
        this.spiderContext.changeState(new CrawlDiffIdleState(this.spiderContext));
    }

    public final void abortDiff() {
        // Diff data is discarded first. The spider then drops to the no-data idle state rather
        // than the diff idle state used by finishDiff.
        this.spiderContext.getStorageManager().discardDiff();
        this.spiderContext.changeState(new SpiderNoDataIdleState(this.spiderContext));
    }

}
