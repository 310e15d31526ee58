/*
 * Loads a saved crawl from disk as a paused-style spider state, handing the actual reading to a
 * replaceable sub-state. The constructor picks the first sub-state, and changeSubState swaps it
 * later. Pause, cancel, storage and disk-usage events and every reader or unzip callback are
 * forwarded to whichever sub-state is current. Once reading succeeds, startCrawl rebuilds the
 * crawl context from the loaded results and moves the spider on, through a refilter step when
 * needed. cancelLoading discards the results instead.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStorageType;
import seo.spider.ui.SpiderMode;
import seo.spider.util.storage.DiskEvent;
import uk.co.mivotor.seospider.diskread.DiskReadingActiveState;
import uk.co.mivotor.seospider.diskread.DiskReadingState;
import uk.co.mivotor.seospider.diskread.DiskReadingUnzipState;
import uk.co.mivotor.seospider.project.ProjectHelpers;
import uk.co.mivotor.seospider.resegment.ResegmentTaskFactory;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.upgrade.ReadCallback;
import uk.co.mivotor.seospider.upgrade.ReaderListener;
import uk.co.mivotor.utils.disk.DiskSpaceThreshold;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.Progress;
import seo.spider.policy.CrawlPolicyFactory;

public class SpiderLoadingCrawlState extends AbstractPausedState implements ReaderListener, ReadCallback {
    private static final Logger LOG = LogManager.getLogger(SpiderLoadingCrawlState.class);

    /**
     * Each dispatched callback reads this field when it runs, not when it is queued, so a callback
     * queued before a swap reaches the new sub-state.
     */
    private DiskReadingState subState;
    /**
     * Wraps the loaded file; the sub-states share it, and startCrawl points the host storage at
     * its file.
     */
    private ReadFromDiskData storage;

    public SpiderLoadingCrawlState(final SpiderContext context, File file) {
        super(context, "SpiderLoadingCrawlState", EnabledState.ENABLED);

        storage = new ReadFromDiskData(file);

        // Project files go through the unzip sub-state first; any other file is read directly.
        if (ProjectHelpers.isProjectFile(storage.getFile())) {
            subState = new DiskReadingUnzipState(this, context, storage);
        } else {
            subState = new DiskReadingActiveState(this, context, storage);
        }
    }

    @Override
    public final void onEnter() {
        LOG.info(() -> "storageMode: " + getHost().getStorage().getMode());
        // prepareLoad runs before the first sub-state's abort call, the same call changeSubState
        // makes on each new sub-state.
        prepareLoad();
        subState.abort();
    }

    @Override
    public final void onExit() {
        exitState();
    }

    public final void changeSubState(DiskReadingState subState) {
        LOG.info(() -> "Spider SubState changing state from: " + this.subState.getName() + " to: " + subState.getName());

        this.subState = subState;
        this.subState.abort();
    }

    public final void startCrawl(SpiderRunContext runContext) {
        // The URL list read from disk goes into the CRAWL results before the start data and crawl
        // policy are built from it.
        context.getResults().select(CrawlStorageType.CRAWL).setUrlList(runContext.getUrlList());

        List listUrls = runContext.getUrlList();

        var config2 = context.getResults().getConfig();
        var startData = new SpiderStartData(config2.getMode(),
                config2, context.getResults(), listUrls);
        var crawlPolicy = CrawlPolicyFactory.create(config2, startData.getStartUrls());
        var crawlContext = new CrawlContext(startData, crawlPolicy);

        getHost().getStorage().setFile(storage.getFile());

        AbstractPausedState nextState;
        // The config flag resumes into PausedState; otherwise crawl-diff projects go to
        // CrawlDiffIdleState and others to SpiderCrawlIdleState.
        if (runContext.isConfigFlag()) {
            nextState = new PausedState(context, crawlContext);
        } else {
            nextState = context.getResults().getConfig().getMode() == SpiderMode.CRAWL_DIFF
                    ? new CrawlDiffIdleState(context) : new SpiderCrawlIdleState(context, crawlContext);
        }

        var config = context.getResults().getConfig();
        // When refiltering is needed, RefilterState runs the task first and is handed a supplier
        // for the chosen next state.
        if (needsRefilter()) {
            var refilter = ResegmentTaskFactory
                    .createTask(context.getResults(), config.getRefilterMode());
            context.changeState(new RefilterState(refilter, context, () -> nextState));
        } else {
            context.changeState(nextState);
        }
    }

    public final void cancelLoading() {
        // Results are cleared before the switch, so the no-data idle state starts empty.
        context.getResults().clear();
        context.changeState(new SpiderNoDataIdleState(context));
    }

    @Override
    public final void onPause() {
        subState.continueReadingFromDisk2();
    }

    @Override
    public final void onUserCancel() {
        LOG.info("User cancelled reading from disk");

        subState.cancel2(CancellationReason.USER_CANCELLED);
    }

    /**
     * Only events for this host's storage cancel the read, with a low-memory reason.
     */
    @Override
    public final void onStorageEvent(DiskEvent event) {
        if (getHost().getStorage().matches(event)) {
            subState.cancel2(CancellationReason.lowMemory(CancellationReason.getLowMemoryReason()));
        }
    }

    @Override
    public final void onDiskUsage(DiskUsage diskUsage) {
        // Cancels the read with a high-disk-usage reason when isHighUsage returns true.
        if (isHighUsage(diskUsage)) {
            LOG.info(() -> "Disk usage: " + diskUsage + ". Less than "
                    + ByteFormatter.format(DiskSpaceThreshold.THRESHOLD_BYTES)
                    + " left, sending high disk usage indication");
            subState.cancel2(CancellationReason.highDiskUsage(CancellationReason.getHighDiskUsageReason()));
        }
    }

    /**
     * Reader and unzip callbacks go through dispatch instead of calling the sub-state directly.
     */
    @Override
    public final void unzipSuccess(File file) {
        dispatch(() -> subState.unzipSuccess2(file));
    }

    @Override
    public final void unzipFailure() {
        dispatch(() -> subState.unzipFailure2());
    }

    @Override
    public final void unzipCancelled() {
        dispatch(() -> subState.unzipCancelled2());
    }

    @Override
    public void unzipProgress(Progress unzipProgress) {
        dispatch(() -> subState.unzipProgress(unzipProgress));
    }

    @Override
    public final void readSuccess(SpiderRunContext spiderRunContext) {
        dispatch(() -> subState.readSuccess2(spiderRunContext));
    }

    @Override
    public void readProgressUpdate(Progress progress) {
        dispatch(() -> subState.readProgressUpdate(progress));
    }

    @Override
    public final void readFailed(CrawlErrorMessage errorMessage) {
        dispatch(() -> subState.readFailed2(errorMessage));
    }

    @Override
    public final void readCancelled() {
        dispatch(() -> subState.readCancelled2());
    }

    @Override
    public final void preambleLoaded(CrawlFilePreamble preamble) {
        dispatch(() -> subState.preambleLoaded(preamble));
    }
}
