/*
 * Receives the engine's event callbacks: completion of crawl control commands, crawl and SERP
 * progress, performance updates, post-crawl analysis, save, load, crawl diff and refilter
 * outcomes, and rendering failures. SpiderImpl keeps these controllers in a SpiderListenerList
 * that holds the controller given at construction plus any added later through addListener.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Notified of Spider events.
 */
public interface SpiderController {

    void onStartCrawlComplete();

    void onCrawlComplete();

    /**
     * The reason the crawl is pausing is carried here; completion of the pause has its own
     * callback below.
     */
    void onCrawlPausing(SpiderInterruptReason reason);

    void onCrawlPauseComplete();

    void onRespiderComplete();

    void onRemoveComplete();

    void onClearCrawlComplete();

    void onResumeCrawlComplete();

    /**
     * Crawl progress and SERP loading progress use SpiderProgress, while unprocess, analysis,
     * load, save, diff and refilter progress use the generic Progress type.
     */
    void onCrawlProgressUpdate(SpiderProgress progress);

    void onCrawlPerformanceUpdate(SpiderPerformance performance);

    void onUnprocessProgressUpdate(Progress msg);

    void onCrawlAnalysisProgressUpdate(Progress msg);

    void onCrawlLicenseLimitExceeded();

    void onStartLoadSerpDataComplete();

    void onLoadSerpDataProgressUpdate(SpiderProgress spiderProgress);

    void onLoadSerpDataComplete();

    void onLoadSerpDataPauseComplete();

    void onClearSerpDataComplete();

    void onResumeLoadSerpDataComplete();

    void onCrawlAnalysisStarted();

    void onLoadCrawlProgressUpdate(Progress msg);

    void onCrawlAnalysisStopped();

    void onCrawlAnalysisComplete();

    void onCrawlAnalysisClearComplete();

    void onLoadCrawlPreambleSuccess(CrawlFilePreamble preamble);

    void onLoadCrawlSuccess(CrawlRequest request);

    void onLoadCrawlFailure(ReadFailure failure);

    void onSaveCrawlProgressUpdate(Progress message);

    void onLoadCrawlCancelComplete();

    void onSaveCrawlSuccess(ValidatedValue next);

    void onSaveCrawlFailure(ExportSetting setting);

    void onGenerateCrawlDiffProgressUpdate(Progress message);

    void onSaveCrawlCancelComplete(FlagHolder flag);

    void onGenerateCrawlDiffSuccess(String validatedValue);

    void onGenerateCrawlDiffFailure(ReadFailure failure);

    void onGenerateCrawlDiffCancelComplete();

    void onRefilterProgressUpdate(Progress message);

    void onClearCrawlDiffComplete();

    void onRefilterStarted(CrawlAnalysisTask crawlAnalysisTask);

    void onRefilterStopComplete();

    void onRefilterComplete();

    void onApiPriorityRequestComplete(boolean b);

    /**
     * Receives only a message string, not the failed resource.
     */
    void onRenderingFailure(String message);

    void onCliSpiderComplete();
}
