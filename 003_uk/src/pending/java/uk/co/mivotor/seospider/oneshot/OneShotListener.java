package uk.co.mivotor.seospider.oneshot;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.ValidatedValue;
import seo.spider.spider.SpiderListener2;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.CrawlRequest;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.ListenerEvent;

/**
 * The purpose of this listener is to stay notified of when the crawl completes. It does not care about
 * any other crawl events. Every other {@link SpiderListener2} method is no-op.
 */
public final class OneShotListener implements SpiderListener2 {

    private final CrawlSessionResults session;
    private final String url;
    private final ResultCallback callback;
    private final VoidCallback onDone;

    OneShotListener (String url, CrawlSessionResults session, ResultCallback callback, VoidCallback onDone) {
        this.session = session;
        this.url = url;
        this.callback = callback;
        this.onDone = onDone;
    }

    @Override
    public void onComplete () {
        // Looks the page up by the resolved URL, the one the spider was started with.
        AbstractLink data = session.getData(url, session.getActiveSlot());
        // A null page (for instance, a crawl paused before fetching it) is reported as an error,
        // so the caller always gets exactly one of onResult or onError.
        if (data != null) {
            callback.onResult(data);
        } else {
            callback.onError(Messages.translate("one_shot_spider.error.no_url"));
        }
        // Runs after the callback on every path, so OneShotSpider moves out of RUNNING or STOPPING
        // whatever the result was.
        onDone.call();
    }

    /**
     * The other events are not needed; completion alone drives the state machine.
     */
    @Override
    public void onStart () {

    }

    @Override
    public void onStop () {

    }

    @Override
    public void onLowResource (SpiderInterruptReason low) {

    }

    @Override
    public void onPause () {

    }

    @Override
    public void onResume () {

    }

    @Override
    public void onClear () {

    }

    @Override
    public void onReset () {

    }

    @Override
    public void onRefresh () {

    }

    @Override
    public void onProgress (SpiderProgress progress) {

    }

    @Override
    public void onPerformance (SpiderPerformance performance) {

    }

    @Override
    public void onSpider (ListenerEvent event) {

    }

    @Override
    public void onFinish () {

    }

    @Override
    public void onCancel () {

    }

    @Override
    public void onProgressUpdate (SpiderProgress progress) {

    }

    @Override
    public void onIdle () {

    }

    @Override
    public void onTimeout () {

    }

    @Override
    public void onSave () {

    }

    @Override
    public void onLoad () {

    }

    @Override
    public void onUpdate () {

    }

    @Override
    public void onSpiderUpdate (ListenerEvent event) {

    }

    @Override
    public void onShutdown () {

    }

    @Override
    public void onRestart () {

    }

    @Override
    public void onSkip () {

    }

    @Override
    public void onPreamble (CrawlFilePreamble preamble) {

    }

    @Override
    public void onRunContext (CrawlRequest runContext) {

    }

    @Override
    public void onErrorMessage (ReadFailure errorMessage) {

    }

    @Override
    public void onSpiderReady (ListenerEvent event) {

    }

    @Override
    public void onRender () {

    }

    @Override
    public void onSaveSuccess (ValidatedValue success) {

    }

    @Override
    public void onFlag (ExportSetting flag) {

    }

    @Override
    public void onSpiderEvent (ListenerEvent event) {

    }

    @Override
    public void onBooleanFlag (FlagHolder flag) {

    }

    @Override
    public void onMessage (String msg) {

    }

    @Override
    public void onCrawlError (ReadFailure errorMsg) {

    }

    @Override
    public void onCleanup () {

    }

    @Override
    public void onSpiderStatus (ListenerEvent event) {

    }

    @Override
    public void onFinalize () {

    }

    @Override
    public void onAnalysisTask (CrawlAnalysisTask crawlAnalysisTask) {

    }

    @Override
    public void onPauseRequest () {

    }

    @Override
    public void onSpiderStopped () {

    }

    @Override
    public void onSpiderClosed (ListenerEvent event) {

    }

    @Override
    public void onToggle (boolean on) {

    }

    @Override
    public void onLog (String msg) {

    }
}
