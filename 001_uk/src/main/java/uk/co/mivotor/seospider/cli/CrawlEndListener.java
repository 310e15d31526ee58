package uk.co.mivotor.seospider.cli;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Listener receiving the events at the end of a crawl and reporting its outcome.
 *
 * @see AbstractCrawlListener
 */
public final class CrawlEndListener extends AbstractCrawlListener {

    private static final Logger logger = LogManager.getLogger(CrawlEndListener.class);
    /**
     * This flag is separate from the superclass's private flag of the same name. Only requestPause
     * sets it, and onLoadCrawlSuccess reads it.
     */
    private boolean pauseRequested;
    private boolean completeActionsRequested;


    public CrawlEndListener(SpiderContext pReporter) {
        super(pReporter);
    }

    /** Marks that a pause was requested; checked when the worker stops. */
    public final void requestPause() {
        pauseRequested = true;
    }

    /**
     * The checks run in a fixed order: a pending complete-actions request is handled first, then
     * any failure status, then a pause. The window is hidden only when none of these applies.
     */
    @Override
    public final void onCliSpiderComplete() {
        if (completeActionsRequested) {
            // The flag is cleared before the progress completes, so a later finish does not
            // complete it again.
            completeActionsRequested = false;
            reporter.getProgress().resumeCrawl2();
            return;
        }
        // Any non-null statusMessage, including cancellations and export names set here, counts as
        // a failure, and the window is left open.
        if (statusMessage != null) {
            logger.debug(() -> "Crawl ended with a failure: " + statusMessage);
            return;
        }

        if (consumePauseRequest()) {
            // After a pause, the busy state follows whether complete actions were requested
            // through the stop reason.
            reporter.setBusy(isCompleteActionsRequested());
            return;
        }

        reporter.hideWindow();
    }

    @Override
    public final void onLoadCrawlPreambleSuccess(CrawlFilePreamble pPreamble) {
        reporter.getProgress().continueLoadCrawl2();
    }

    @Override
    public final void onSaveCrawlCancelComplete(FlagHolder pFlagHolder) {
        statusMessage = "Save Cancelled";
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onLoadCrawlSuccess(CrawlRequest pRequest) {
        // the configured actions are only carried out when a pause was requested
        completeActionsRequested = pauseRequested && pRequest.isResumeFlag();
    }

    @Override
    public final void onLoadCrawlFailure(ReadFailure pFailure) {
        statusMessage = pFailure.getMessage();
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onLoadCrawlCancelComplete() {
        statusMessage = Messages.translate("dialog.readingfile.cancelled");
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onSaveCrawlFailure(ExportSetting pSetting) {
        statusMessage = pSetting.getExportName();
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onSaveCrawlProgressUpdate(Progress pMessage) {
        logger.info(pMessage);
    }
}
