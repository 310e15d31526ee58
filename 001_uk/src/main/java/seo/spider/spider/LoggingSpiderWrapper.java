/*
 * Wraps a spider state object and passes every SpiderState call straight to it. Most control
 * actions, such as pausing, resuming, loading, saving or diffing a crawl, first write an info log
 * line naming the action and the current state. Lifecycle queries and callbacks such as task
 * completion, idle, resource, storage and disk events are forwarded without a log line. The log
 * line is written before the call is delegated, so it reports the state the call arrived in, not
 * any state the delegate moves to afterwards.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.fetch.FetchResult;
import seo.spider.util.memory.MemoryUsage;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.project.ControlRequest;
import uk.co.mivotor.utils.disk.DiskUsage;

/**
 * A wrapper that logs most actions taken on the spider -- e.g. onStart(), resume().
 */
class LoggingSpiderWrapper implements SpiderState {

    private static final Logger log = LogManager.getLogger(LoggingSpiderWrapper.class);

    /**
     * Receives every call. The constructor accepts only an AbstractSpiderState2, though this field
     * holds it through the SpiderState interface.
     */
    private final SpiderState delegate;

    LoggingSpiderWrapper(AbstractSpiderState2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String getName() {
        // Not logged, since logAction calls getName for every logged action.
        return this.delegate.getName();
    }

    @Override
    public final void start() {
        this.delegate.start(); // don't log this stuff
    }

    @Override
    public final void exit() {
        this.delegate.exit(); // don't log this stuff
    }

    @Override
    public final boolean isActive() {
        return this.delegate.isActive(); // don't log this stuff
    }

    @Override
    public final void onStart(SpiderStartData spiderStartData) {
        // The "start" line belongs to onStart, not to start(), which is forwarded without logging
        // above.
        logAction(() -> "start");
        this.delegate.onStart(spiderStartData);
    }

    @Override
    public final void pauseCrawl() {
        logAction(() -> "pauseCrawl");
        this.delegate.pauseCrawl();
    }

    @Override
    public final void resume() {
        logAction(() -> "resume");
        this.delegate.resume();
    }

    @Override
    public final void respider(RespiderRequest spiderRequest) {
        logAction(() -> "respider");
        this.delegate.respider(spiderRequest);
    }

    @Override
    public final void remove(RespiderRequest spiderRequest) {
        logAction(() -> "remove");
        this.delegate.remove(spiderRequest);
    }

    @Override
    public final void clear() {
        logAction(() -> "clear");
        this.delegate.clear();
    }

    @Override
    public final void startPostCrawlAnalysis() {
        logAction(() -> "startPostCrawlAnalysis");
        this.delegate.startPostCrawlAnalysis();
    }

    @Override
    public final void stopCrawlAnalysis() {
        logAction(() -> "stopCrawlAnalysis");
        this.delegate.stopCrawlAnalysis();
    }

    @Override
    public final void startRefilter(CrawlAnalysisTask regenerateThread) {
        logAction(() -> "startRefilter");
        this.delegate.startRefilter(regenerateThread);
    }

    @Override
    public final void stopRefilter() {
        logAction(() -> "stopRefilter");
        this.delegate.stopRefilter();
    }

    @Override
    public final void loadSerpData(SpiderSerpData spiderSerpData) {
        logAction(() -> "loadSerpData");
        this.delegate.loadSerpData(spiderSerpData);
    }

    @Override
    public final void clearSerpData() {
        logAction(() -> "clearSerpData");
        this.delegate.clearSerpData();
    }

    @Override
    public final void pauseLoadSerpData() {
        logAction(() -> "pauseLoadSerpData");
        this.delegate.pauseLoadSerpData();
    }

    @Override
    public final void resumeLoadSerpData() {
        logAction(() -> "resumeLoadSerpData");
        this.delegate.resumeLoadSerpData();
    }

    @Override
    public final void loadCrawl(File saveDir) {
        logAction(() -> "loadCrawl");
        this.delegate.loadCrawl(saveDir);
    }

    @Override
    public final void cancelLoadCrawl() {
        logAction(() -> "cancelLoadCrawl");
        this.delegate.cancelLoadCrawl();
    }

    @Override
    public final void continueLoadCrawl() {
        logAction(() -> "continueLoadCrawl");
        this.delegate.continueLoadCrawl();
    }

    @Override
    public final void saveCrawl(File saveDir) {
        logAction(() -> "saveCrawl");
        this.delegate.saveCrawl(saveDir);
    }

    @Override
    public final void cancelSaveCrawl() {
        logAction(() -> "cancelSaveCrawl");
        this.delegate.cancelSaveCrawl();
    }

    @Override
    public final void generateCrawlDiff(CrawlDiffProjectKeys keys) {
        logAction(() -> "generateCrawlDiff");
        this.delegate.generateCrawlDiff(keys);
    }

    @Override
    public final void cancelGenerateCrawlDiff() {
        logAction(() -> "cancelGenerateCrawlDiff");
        this.delegate.cancelGenerateCrawlDiff();
    }

    @Override
    public final void clearCrawlDiff() {
        logAction(() -> "clearCrawlDiff");
        this.delegate.clearCrawlDiff();
    }

    @Override
    public final void queueExtraUrls(List<String> urlArray) {
        logAction(() -> "queueExtraUrls");
        // Only the action name is logged; the URL list itself is not written to the log.
        this.delegate.queueExtraUrls(urlArray);
    }

    @Override
    public final void requestApiData() {
        logAction(() -> "requestApiData");
        this.delegate.requestApiData();
    }

    @Override
    public final void priorityRequestApiDataForService(List<AbstractLink> urls, ApiConnector apiConnector) {
        logAction(() -> "priorityRequestApiDataForService");
        this.delegate.priorityRequestApiDataForService(urls, apiConnector);
    }

    @Override
    public final void onApiServicesComplete() {
        this.delegate.onApiServicesComplete(); // don't log this stuff
    }

    @Override
    public final void apiPriorityRequestComplete(boolean success) {
        logAction(() -> "apiPriorityRequestComplete");
        // The success flag is passed to the delegate but not included in the log line.
        this.delegate.apiPriorityRequestComplete(success);
    }

    /**
     * Like the remaining methods down to onHighDiskUsage, this is forwarded without a log line.
     */
    @Override
    public final void spiderTaskComplete(AmpResult ampResult,
                                       FetchResult fetchResult,
                                       CrawlResult crawlResult) {
        this.delegate.spiderTaskComplete(ampResult, fetchResult, crawlResult);
    }

    @Override
    public final void spiderTaskSkipped(AmpResult ampResult, FetchResult fetchResult) {
        this.delegate.spiderTaskSkipped(ampResult, fetchResult);
    }

    @Override
    public final void onIdle() {
        this.delegate.onIdle();
    }

    @Override
    public final void denyResourceLoad(String apiName, ResourceLoadCallback callback) {
        this.delegate.denyResourceLoad(apiName, callback);
    }

    @Override
    public final void onStorageEvent(MemoryUsage memoryUsage) {
        this.delegate.onStorageEvent(memoryUsage);
    }

    @Override
    public final void onHighDiskUsage(DiskUsage diskUsage) {
        this.delegate.onHighDiskUsage(diskUsage);
    }

    @Override
    public final void onControlRequest(ControlRequest controlRequest) {
        // kind() is read inside the supplier, so it is evaluated only when info logging is
        // enabled. This is the only logged action whose text depends on its argument.
        logAction(() -> "receiveControlRequest " + controlRequest.kind());
        this.delegate.onControlRequest(controlRequest);
    }

    /**
     * The nested supplier means neither the action text nor getName is evaluated unless info
     * logging is enabled. When it is, the line reads "pauseCrawl in state: " followed by the
     * delegate's name at that moment.
     */
    private void logAction(Supplier<String> message) {
        log.info(() -> message.get() + " in state: " + this.delegate.getName());
    }
}
