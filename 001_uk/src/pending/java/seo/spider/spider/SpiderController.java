package seo.spider.spider;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Notified of Spider events.
 */
public interface SpiderController {

    /**
     * Listener for crawl events; every registered controller receives each call, so
     * implementations must be quick or hand work off.
     */
    void stop();

    void pause();

    /**
     * Reason tells the listener why the crawl stopped early.
     */
    void interrupt(SpiderInterruptReason reason);

    void pauseCrawl();

    void resumeCrawl();

    void clearCrawl();

    void restart();

    void startCrawlAnalysis();

    /**
     * Progress and performance reports may arrive often during a crawl.
     */
    void reportProgress(SpiderProgress progress);

    void reportPerformance(SpiderPerformance performance);

    void publishMessage(Progress msg);

    void reportMessage(Progress msg);

    void stopCrawlAnalysis();

    void stopRefilter();

    void updateProgress(SpiderProgress spiderProgress);

    void requestApiData();

    void cancelSaveCrawl();

    void cancelLoadCrawl();

    void continueLoadCrawl();

    void pauseLoadSerpData();

    void sendMessage(Progress msg);

    void resumeLoadSerpData();

    void clearSerpData();

    void cancelGenerateCrawlDiff();

    /**
     * Called while a saved crawl is read, before its content.
     */
    void setPreamble(CrawlFilePreamble preamble);

    void submitRequest(CrawlRequest request);

    /**
     * Read failures reported while a crawl file is loaded.
     */
    void reportFailure(ReadFailure failure);

    void dispatchMessage(Progress message);

    void clearCrawlDiff();

    void setValidated(ValidatedValue next);

    void setExportSetting(ExportSetting setting);

    void handleMessage(Progress message);

    void setFlag(FlagHolder flag);

    void setName(String validatedValue);

    void handleReadFailure(ReadFailure failure);

    void sendPerformanceUpdate();

    void onProgressMessage(Progress message);

    void drainQueue();

    void runAnalysisTask(CrawlAnalysisTask crawlAnalysisTask);

    void requestApiDataNow();

    void cancelAll();

    void setFlagEnabled(boolean b);

    void logMessage(String message);

    void finishCrawl();
}
