/*
 * Implements SpiderListener2 with an empty body for every method, so each event passed to it is
 * dropped without being logged, stored or rethrown. It can be passed wherever a SpiderListener2 is
 * required and no reaction to crawl events is wanted. It has no fields, so one instance can be
 * shared freely.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Listener that does nothing
 *
 */
public final class NoOpSpiderListener implements SpiderListener2 {

    /**
     * Start, finish and idle events change nothing here, so no lifecycle state is tracked.
     */
    @Override
    public final void onStart() {}

    @Override
    public final void onProgress(SpiderProgress spiderStatus) {}

    @Override
    public final void onPerformance(SpiderPerformance performance) {}

    @Override
    public final void onFinish() {}

    @Override
    public final void onMessage(String info) {}

    @Override
    public final void onIdle() {}

    @Override
    public final void onLowResource(LowResource lowResource) {}

    @Override
    public final void onResourceChange() {}

    @Override
    public final void onProgressUpdate(Progress task) {}

    @Override
    public final void onSuccess() {}

    @Override
    public final void onCancel() {}

    @Override
    public final void onReset() {}

    @Override
    public final void onPrepare() {}

    @Override
    public final void onSaveStart() {}

    @Override
    public final void onUpdate(Progress progress) {}

    @Override
    public final void onResume() {}

    @Override
    public final void onPauseRequest() {}

    @Override
    public final void onStopRequest() {}

    /**
     * The preamble, with its mode, seed URLs and instance directory, is ignored and not kept.
     */
    @Override
    public final void onPreamble(CrawlFilePreamble metadata) {}

    @Override
    public final void onRunContext(SpiderRunContext runContext) {}

    /**
     * Errors passed here are neither logged nor rethrown. A caller that needs to see errors must
     * use a different listener.
     */
    @Override
    public final void onError(CrawlErrorMessage error) {}

    @Override
    public final void onTimer() {}

    @Override
    public final void onProgressDone(Progress progress) {}

    /**
     * Save results are dropped, so this listener cannot confirm that a crawl file was written.
     */
    @Override
    public final void onSaveSuccess(SaveCrawlSuccess saveSuccess) {}

    @Override
    public final void onFlag(FlaggedValue count) {}

    @Override
    public final void onBoolean(BooleanFlag status) {}

    @Override
    public final void onProgressChange(Progress spiderTask) {}

    @Override
    public final void onWarning(String warning) {}

    @Override
    public final void onErrorDetail(CrawlErrorMessage error) {}

    @Override
    public final void onAnalysis() {}

    @Override
    public final void onTotal(Progress progress) {}

    @Override
    public final void onFlush() {}

    @Override
    public final void onTask(CrawlAnalysisTask task) {}

    @Override
    public final void onClear() {}

    @Override
    public final void onPerformanceUpdate() {}

    @Override
    public final void onProgressTotal(Progress progress) {}

    @Override
    public final void onFlagChanged(boolean isChanged) {}

    @Override
    public final void onDone() {}

    /**
     * Like onProgress, this ignores the SpiderProgress value entirely.
     */
    @Override
    public final void onProgressStatus(SpiderProgress progressUpdate) {}

    @Override
    public final void onUrlCheck() {}

    @Override
    public final void onDisplay() {}

    @Override
    public final void onHsts() {}

    @Override
    public final void onStateChange() {}

    /**
     * The last handler is also empty, matching every other method in this class.
     */
    @Override
    public final void onSpelling() {}
}
