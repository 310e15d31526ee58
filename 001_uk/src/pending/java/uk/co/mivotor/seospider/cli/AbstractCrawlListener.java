package uk.co.mivotor.seospider.cli;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.ValidatedValue;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedLogger;

/**
 * Basic implementation of {@link SpiderController}, extended by {@link CrawlEndListener}.
 */
public abstract class AbstractCrawlListener implements SpiderController {

    private static final Logger logger = LogManager.getLogger(AbstractCrawlListener.class);

    /**
     * Progress events can arrive very often, so they pass through a rate limited logger instead of
     * being logged one by one.
     */
    protected static final RateLimitedLogger logLimiter = new RateLimitedLogger(logger, 1);

    protected final SpiderContext reporter;
    protected String statusMessage;
    /**
     * Set by a pause stop reason and cleared once read through consumePauseRequest, so each pause
     * is acted on only once.
     */
    private boolean pauseRequested;
    /**
     * Once set by PAUSE_REQUESTED_COMPLETE_ACTIONS, this is never cleared in this class.
     */
    private boolean completeActionsRequested;

    protected AbstractCrawlListener(SpiderContext pReporter) {
        this.reporter = pReporter;
    }


    @Override
    public final void onStart() {
        // not used
    }

    @Override
    public final void onEvent(SpiderProgress pEvent) {
        logLimiter.log(pEvent);
    }

    @Override
    public final void onPerformance(SpiderPerformance pPerformance) {
        // not used
    }

    @Override
    public final void onFinish() {
        // not used
    }

    @Override
    public final void onProgress(String pProgress) {
        // not used
    }

    @Override
    public final void onComplete() {
        // not used
    }

    /**
     * A low disk or low memory stop sets statusMessage, which subclasses treat as a failed crawl.
     * A host-unavailable stop only logs and leaves statusMessage unset.
     */
    @Override
    public final void onStopReason(SpiderInterruptReason pInterruptReason) {
        switch (pInterruptReason) {
            case LOW_DISK_SPACE -> statusMessage = "Disk usage too high";
            case LOW_MEMORY     -> statusMessage = "Low Memory";
            case HOSTS_UNAVAILABLE -> logger.warn(
                    "Ending the crawl early: every remaining host is rate limiting us or unreachable. What was crawled is kept, and the crawl is saved paused so it can be resumed."
            );
            case PAUSE_REQUESTED -> {
                pauseRequested = true;
                logger.info(
                        "Pausing the crawl: another instance asked us to. What was crawled is kept, paused, ready to be resumed."
                );
            }
            // This records both a pause and a request to run the configured exports on the partial
            // crawl before pausing.
            case PAUSE_REQUESTED_COMPLETE_ACTIONS -> {
                pauseRequested = true;
                completeActionsRequested = true;
                logger.info(
                        "Pausing the crawl: another instance asked us to, and asked for what this run was configured to produce to be exported from the part crawl first. The crawl is kept, paused, ready to be resumed."
                );
            }
            // Any other interrupt reason changes no state here.
            default -> { }
        }
    }

    /**
     * Reading the flag also resets it, so a second call returns false until another pause stop
     * reason arrives.
     */
    protected final boolean consumePauseRequest() {
        var requested = pauseRequested;
        pauseRequested = false;
        return requested;
    }

    protected final boolean isCompleteActionsRequested() {
        return completeActionsRequested;
    }

    @Override
    public final void showStatus() {
        // Nothing has set a status yet, so the reporter is left unchanged.
        if (statusMessage == null)
            return;

        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onMessage(Progress pMessage) {
        // not used
    }

    @Override
    public final void onIdle() {
        // not used
    }

    @Override
    public final void onCancel() {
        // not used
    }

    @Override
    public void onAbort() {
        // no-op by default
    }

    @Override
    public final void onPreStart() {
        // not used
    }

    @Override
    public void onFinalizeCleanup(CrawlFilePreamble pPreamble) {
        // no-op by default
    }

    @Override
    public void onWorkerStop(CrawlRequest pRequest) {
        // no-op by default
    }

    @Override
    public void onOutput(ReadFailure pFailure) {
        // no-op by default
    }

    @Override
    public void onFileCancelled() {
        // no-op by default
    }

    @Override
    public final void onStatusMessage(Progress pMessage) {
        // not used
    }

    @Override
    public final void onSave(ValidatedValue pValidatedValue) {
        // not used for crawling
    }

    @Override
    public void onLoad(ExportSetting pSetting) {
        // no-op by default
    }

    @Override
    public void onSaveCancelled(FlagHolder pFlagHolder) {
        // no-op by default
    }

    @Override
    public void onLog(Progress pMessage) {
        // no-op by default
    }

    @Override
    public final void onClose() {
        // not used
    }

    @Override
    public final void onAnalysisStopped() {
        // The message is kept as well as shown, so a later crawl-finished check sees a non-null
        // status.
        statusMessage = "Crawl Analysis Stopped";
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onTick() {
        // not used
    }

    @Override
    public final void onReset() {
        // not used
    }

    @Override
    public final void onDetail(Progress pMessage) {
        // not used
    }

    @Override
    public void onText(String pString) {
        // no-op by default
    }

    @Override
    public void onRecord(ReadFailure pFailure) {
        // no-op by default
    }

    @Override
    public final void onStep() {
        // not used
    }

    @Override
    public void onNotice(Progress pMessage) {
        // no-op by default
    }

    @Override
    public final void onRefresh() {
        // not used
    }

    @Override
    public final void onTask(CrawlAnalysisTask pTask) {
        // not used
    }

    @Override
    public final void onDone() {
        // not used
    }

    @Override
    public final void onUpdate() {
        // not used
    }

    @Override
    public final void onDebug(Progress pMessage) {
        // not used
    }

    @Override
    public final void onToggle(boolean pBusy) {
        // not used
    }

    @Override
    public final void onFlush() {
        // not used
    }

    @Override
    public final void onEventDetail(SpiderProgress pEvent) {
        // not used
    }

    @Override
    public final void onSessionEnd() {
        // not used
    }

    @Override
    public final void onBatchEnd() {
        // not used
    }

    @Override
    public final void onRestart() {
        // not used
    }

    @Override
    public final void onFinalize() {
        // not used
    }

}
