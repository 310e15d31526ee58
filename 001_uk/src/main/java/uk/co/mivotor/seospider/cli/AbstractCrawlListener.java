/*
 * Receives crawler events and reacts to only a few of them, leaving the rest as no-ops. Progress
 * updates go to a rate-limited log. Pause reasons either record a status text or raise pause
 * flags. When the pause completes, any recorded status text is pushed to the reporter. Subclasses
 * read the flags through consumePauseRequest and isCompleteActionsRequested, and may override the
 * non-final load, save and diff hooks.
 */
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
     * Static, so one throttle is shared by every listener instance rather than each having its
     * own.
     */
    protected static final RateLimitedLogger logLimiter = new RateLimitedLogger(logger, 1);

    /**
     * Receives the status text; it is only written to, never queried, here.
     */
    protected final SpiderContext reporter;
    /**
     * Null means nothing to report. It is set by the disk and memory pause reasons and by a
     * stopped analysis, and this class never clears it, so once set it stays set for the life of
     * the listener.
     */
    protected String statusMessage;
    /**
     * Set by both pause-request reasons and cleared only by consumePauseRequest.
     */
    private boolean pauseRequested;
    /**
     * Set only by PAUSE_REQUESTED_COMPLETE_ACTIONS and never reset here, so it stays true for the
     * rest of this listener's life.
     */
    private boolean completeActionsRequested;

    protected AbstractCrawlListener(SpiderContext pReporter) {
        this.reporter = pReporter;
    }


    @Override
    public final void onStartCrawlComplete() {
        // not used
    }

    @Override
    public final void onCrawlProgressUpdate(SpiderProgress pEvent) {
        // Progress arrives often, so it goes through the limiter rather than straight to the
        // logger.
        logLimiter.log(pEvent);
    }

    @Override
    public final void onCrawlPerformanceUpdate(SpiderPerformance pPerformance) {
        // not used
    }

    @Override
    public final void onCrawlComplete() {
        // not used
    }

    @Override
    public final void onRenderingFailure(String pProgress) {
        // not used
    }

    @Override
    public final void onRespiderComplete() {
        // not used
    }

    @Override
    public final void onCrawlPausing(SpiderInterruptReason pInterruptReason) {
        // Only disk and memory reasons record a status for onCrawlPauseComplete to show.
        // HOSTS_UNAVAILABLE only logs, and the pause requests raise flags instead, so neither
        // changes the reporter's status.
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
            // A complete-actions request also counts as a plain pause, so both flags are raised
            // together.
            case PAUSE_REQUESTED_COMPLETE_ACTIONS -> {
                pauseRequested = true;
                completeActionsRequested = true;
                logger.info(
                        "Pausing the crawl: another instance asked us to, and asked for what this run was configured to produce to be exported from the part crawl first. The crawl is kept, paused, ready to be resumed."
                );
            }
            // Any other interrupt reason is ignored and leaves all state unchanged.
            default -> { }
        }
    }

    /**
     * Reads and clears the flag so one request is acted on once. For example, after one
     * PAUSE_REQUESTED the first call returns true and a second returns false until another request
     * arrives.
     */
    protected final boolean consumePauseRequest() {
        var requested = pauseRequested;
        pauseRequested = false;
        return requested;
    }

    /**
     * Unlike the pause flag this is not cleared on read, so repeated calls keep returning true.
     */
    protected final boolean isCompleteActionsRequested() {
        return completeActionsRequested;
    }

    @Override
    public final void onCrawlPauseComplete() {
        // A pause with no recorded reason, such as a requested pause, leaves the reporter's status
        // untouched.
        if (statusMessage == null)
            return;

        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onUnprocessProgressUpdate(Progress pMessage) {
        // not used
    }

    @Override
    public final void onRemoveComplete() {
        // not used
    }

    @Override
    public final void onResumeCrawlComplete() {
        // not used
    }

    /**
     * Non-final hooks like this one are the ones a subclass may override; the final no-ops above
     * cannot be changed.
     */
    @Override
    public void onClearCrawlComplete() {
        // no-op by default
    }

    @Override
    public final void onCrawlLicenseLimitExceeded() {
        // not used
    }

    @Override
    public void onLoadCrawlPreambleSuccess(CrawlFilePreamble pPreamble) {
        // no-op by default
    }

    @Override
    public void onLoadCrawlSuccess(CrawlRequest pRequest) {
        // no-op by default
    }

    @Override
    public void onLoadCrawlFailure(ReadFailure pFailure) {
        // no-op by default
    }

    @Override
    public void onLoadCrawlCancelComplete() {
        // no-op by default
    }

    @Override
    public final void onLoadCrawlProgressUpdate(Progress pMessage) {
        // not used
    }

    @Override
    public final void onSaveCrawlSuccess(ValidatedValue pValidatedValue) {
        // not used for crawling
    }

    @Override
    public void onSaveCrawlFailure(ExportSetting pSetting) {
        // no-op by default
    }

    @Override
    public void onSaveCrawlCancelComplete(FlagHolder pFlagHolder) {
        // no-op by default
    }

    @Override
    public void onSaveCrawlProgressUpdate(Progress pMessage) {
        // no-op by default
    }

    @Override
    public final void onCrawlAnalysisStarted() {
        // not used
    }

    @Override
    public final void onCrawlAnalysisStopped() {
        // Stored as well as shown, so code that later checks statusMessage treats the crawl as
        // having ended with a problem.
        statusMessage = "Crawl Analysis Stopped";
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onCrawlAnalysisComplete() {
        // not used
    }

    @Override
    public final void onCrawlAnalysisClearComplete() {
        // not used
    }

    @Override
    public final void onCrawlAnalysisProgressUpdate(Progress pMessage) {
        // not used
    }

    @Override
    public void onGenerateCrawlDiffSuccess(String pString) {
        // no-op by default
    }

    @Override
    public void onGenerateCrawlDiffFailure(ReadFailure pFailure) {
        // no-op by default
    }

    @Override
    public final void onGenerateCrawlDiffCancelComplete() {
        // not used
    }

    @Override
    public void onGenerateCrawlDiffProgressUpdate(Progress pMessage) {
        // no-op by default
    }

    @Override
    public final void onClearCrawlDiffComplete() {
        // not used
    }

    @Override
    public final void onRefilterStarted(CrawlAnalysisTask pTask) {
        // not used
    }

    @Override
    public final void onRefilterStopComplete() {
        // not used
    }

    @Override
    public final void onRefilterComplete() {
        // not used
    }

    @Override
    public final void onRefilterProgressUpdate(Progress pMessage) {
        // not used
    }

    @Override
    public final void onApiPriorityRequestComplete(boolean pBusy) {
        // not used
    }

    @Override
    public final void onStartLoadSerpDataComplete() {
        // not used
    }

    @Override
    public final void onLoadSerpDataProgressUpdate(SpiderProgress pEvent) {
        // not used
    }

    @Override
    public final void onLoadSerpDataComplete() {
        // not used
    }

    @Override
    public final void onLoadSerpDataPauseComplete() {
        // not used
    }

    @Override
    public final void onClearSerpDataComplete() {
        // not used
    }

    @Override
    public final void onResumeLoadSerpDataComplete() {
        // not used
    }

}
