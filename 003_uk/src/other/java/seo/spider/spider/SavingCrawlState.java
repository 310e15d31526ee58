/*
 * Runs while a crawl is being saved. File-writer callbacks (success, cancel and error) are passed
 * on to the current SaveState substate. That substate is cancelled when disk space runs low,
 * memory is low or a resource limit is exceeded. The constructor sets a DiskWritingState, and
 * start prepares the crawl and then enters it. setSubState swaps in a new substate wrapped in
 * LoggingSaveState and enters it at once. saveCrawlState ends saving by moving the spider context
 * to the paused or idle state.
 */
package seo.spider.spider;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.util.resource.ResourceLimit;
import uk.co.mivotor.seospider.export.FileWriterCallback;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.save.state.DiskWritingState;
import uk.co.mivotor.seospider.save.state.LoggingSaveState;
import uk.co.mivotor.seospider.save.state.SaveState;
import uk.co.mivotor.utils.disk.DiskSpaceThreshold;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.utils.ByteFormatter;

/**
 * Spider state active while a crawl is being saved. Work is delegated to the current
 * {@link SaveState}, which is cancelled when disk space or resource limits are reached.
 */
public class SavingCrawlState extends AbstractPausedState implements FileWriterCallback {

    private static final Logger logger = LogManager.getLogger(SavingCrawlState.class);

    /**
     * Current save substate, replaced by setSubState; every cancel and writer callback goes to
     * whichever substate is set at that moment.
     */
    private SaveState substate;

    public SavingCrawlState(SpiderContext host, CrawlContext context, File file) {
        super(host, "SpiderSavingCrawlState", EnabledState.ENABLED);

        this.substate = new DiskWritingState(this, host, context, file);
    }

    @Override
    public final void start() {
        prepareCrawl();

        // prepareCrawl runs before the first substate is entered.
        substate.stateEntry2();
    }

    @Override
    public final void stop() {
        releaseResources();
    }

    public final void setSubState(final SaveState newState) {
        logger.info(() -> "Spider SubState changing state from: " + substate.getStateName()
                + " to: " + newState.getStateName());
        // Only substates set here are wrapped in LoggingSaveState; the DiskWritingState set by the
        // constructor is used as it is.
        this.substate = new LoggingSaveState(newState);
        substate.stateEntry2();
    }

    /**
     * Moves to the paused state or to the idle state once saving has finished.
     *
     * @param crawlContext CrawlContext
     * @param paused whether to move to the paused state
     */
    public final void saveCrawlState(final CrawlContext crawlContext, final boolean paused) {
        if (paused) {
            context.changeState(new PausedState(context, crawlContext, true));
        } else {
            context.changeState(new SpiderCrawlIdleState(context, crawlContext));
        }
    }

    @Override
    public final void onDiskSpaceChanged(final DiskUsage usage) {
        // Usage that is not low is ignored, so the save carries on.
        if (isDiskSpaceLow(usage)) {
            logger.info("Disk usage: {}. Less than {} left, sending high disk usage indication",
                    usage,
                    ByteFormatter.format(DiskSpaceThreshold.THRESHOLD_BYTES));
            substate.cancel3(CancellationReason
                    .highDiskUsage(CancellationReason.getHighDiskUsageReason())
            );
        }
    }

    @Override
    public final void onLowMemory() {
        substate.cancel3(CancellationReason.USER_CANCELLED);
    }

    @Override
    public final void onStateChange(final ResourceLimit newResourceLimit) {
        // Cancels only when the host's resource limits report the new limit as exceeded; any other
        // limit change leaves the substate running.
        if (getHost().getResourceLimits().isExceeded(newResourceLimit)) {
            substate.cancel3(CancellationReason
                    .lowMemory(CancellationReason.getLowMemoryReason())
            );
        }
    }

    /**
     * Writer callbacks arrive here because this state is the FileWriterCallback; each one goes
     * unchanged to the current substate.
     */
    @Override
    public void onSuccess() {
        substate.onSuccess();
    }

    @Override
    public final void onCancel() {
        substate.onCancel();
    }

    @Override
    public final void onError(Exception e) {
        substate.onError(e);
    }
}
