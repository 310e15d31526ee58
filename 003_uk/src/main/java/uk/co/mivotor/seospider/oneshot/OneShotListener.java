/*
 * Receives spider events for the one-URL crawl that OneShotSpider starts, and acts only when that
 * crawl finishes. On completion it looks up the resolved URL's data in the session's active slot.
 * It hands that data, or a translated error, to the ResultCallback. It then runs onDone, which
 * OneShotSpider uses to queue its own state change on its executor, so the callback hears the
 * outcome before OneShotSpider leaves its RUNNING or STOPPING state.
 */
package uk.co.mivotor.seospider.oneshot;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.ValidatedValue;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.CrawlRequest;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Progress;

/**
 * The purpose of this listener is to stay notified of when the crawl completes. It does not care about
 * any other crawl events. Every other {@link SpiderController} method is no-op.
 */
public final class OneShotListener implements SpiderController {

    /**
     * Session the crawl writes into; it is read once, at completion, to fetch this URL's data.
     */
    private final CrawlSessionResults session;
    /**
     * The URL as OneShotSpider passes it after CrawlUrlFixer.fixUrl, so the lookup uses the
     * resolved form rather than the caller's raw input.
     */
    private final String url;
    /**
     * Gets exactly one of onResult or onError for each onCrawlComplete event.
     */
    private final ResultCallback callback;
    /**
     * Runs after the callback. From OneShotSpider it is onCrawlComplete, which moves the state to
     * COMPLETE, or tears the session down if a stop was requested.
     */
    private final VoidCallback onDone;

    /**
     * Package-private, so only code in this package can build it; the url parameter comes before
     * the session, unlike the field order.
     */
    OneShotListener (String url, CrawlSessionResults session, ResultCallback callback, VoidCallback onDone) {
        this.session = session;
        this.url = url;
        this.callback = callback;
        this.onDone = onDone;
    }

    @Override
    public void onCrawlComplete () {
        // A null from getData for this URL and the active slot is reported as the
        // one_shot_spider.error.no_url message, so onResult never receives null.
        AbstractLink data = session.getData(url, session.getActiveSlot());
        if (data != null) {
            callback.onResult(data);
        } else {
            callback.onError(Messages.translate("one_shot_spider.error.no_url"));
        }
        // Reached in both branches, after the callback returns; if the callback throws, onDone
        // does not run.
        onDone.call();
    }

    @Override
    public void onStartCrawlComplete () {

    }

    @Override
    public void onRespiderComplete () {

    }

    @Override
    public void onCrawlPausing (SpiderInterruptReason low) {

    }

    /**
     * Ignored here. OneShotSpider leaves STOPPING only through doCrawlComplete, and this listener
     * reaches that only via onDone in onCrawlComplete.
     */
    @Override
    public void onCrawlPauseComplete () {

    }

    @Override
    public void onResumeCrawlComplete () {

    }

    @Override
    public void onClearCrawlComplete () {

    }

    @Override
    public void onRemoveComplete () {

    }

    @Override
    public void onCrawlLicenseLimitExceeded () {

    }

    @Override
    public void onCrawlProgressUpdate (SpiderProgress progress) {

    }

    @Override
    public void onCrawlPerformanceUpdate (SpiderPerformance performance) {

    }

    @Override
    public void onUnprocessProgressUpdate (Progress event) {

    }

    @Override
    public void onCliSpiderComplete () {

    }

    @Override
    public void onLoadCrawlCancelComplete () {

    }

    @Override
    public void onLoadSerpDataProgressUpdate (SpiderProgress progress) {

    }

    @Override
    public void onStartLoadSerpDataComplete () {

    }

    @Override
    public void onLoadSerpDataComplete () {

    }

    @Override
    public void onLoadSerpDataPauseComplete () {

    }

    @Override
    public void onClearSerpDataComplete () {

    }

    @Override
    public void onResumeLoadSerpDataComplete () {

    }

    @Override
    public void onCrawlAnalysisProgressUpdate (Progress event) {

    }

    @Override
    public void onCrawlAnalysisStarted () {

    }

    @Override
    public void onCrawlAnalysisStopped () {

    }

    @Override
    public void onCrawlAnalysisComplete () {

    }

    @Override
    public void onLoadCrawlPreambleSuccess (CrawlFilePreamble preamble) {

    }

    @Override
    public void onLoadCrawlSuccess (CrawlRequest runContext) {

    }

    @Override
    public void onLoadCrawlFailure (ReadFailure errorMessage) {

    }

    @Override
    public void onLoadCrawlProgressUpdate (Progress event) {

    }

    @Override
    public void onCrawlAnalysisClearComplete () {

    }

    @Override
    public void onSaveCrawlSuccess (ValidatedValue success) {

    }

    @Override
    public void onSaveCrawlFailure (ExportSetting flag) {

    }

    @Override
    public void onSaveCrawlProgressUpdate (Progress event) {

    }

    @Override
    public void onSaveCrawlCancelComplete (FlagHolder flag) {

    }

    @Override
    public void onGenerateCrawlDiffSuccess (String msg) {

    }

    @Override
    public void onGenerateCrawlDiffFailure (ReadFailure errorMsg) {

    }

    @Override
    public void onGenerateCrawlDiffCancelComplete () {

    }

    @Override
    public void onGenerateCrawlDiffProgressUpdate (Progress event) {

    }

    @Override
    public void onClearCrawlDiffComplete () {

    }

    @Override
    public void onRefilterStarted (CrawlAnalysisTask crawlAnalysisTask) {

    }

    @Override
    public void onRefilterStopComplete () {

    }

    @Override
    public void onRefilterComplete () {

    }

    @Override
    public void onRefilterProgressUpdate (Progress event) {

    }

    @Override
    public void onApiPriorityRequestComplete (boolean on) {

    }

    /**
     * Like every other failure event here, a rendering failure is not passed on. The
     * ResultCallback hears only from onCrawlComplete.
     */
    @Override
    public void onRenderingFailure (String msg) {

    }
}
