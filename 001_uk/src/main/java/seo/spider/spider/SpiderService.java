/*
 * The control surface the engine exposes: listener registration, a progress snapshot, and commands
 * to start, pause, resume, clear, respider, analyse, refilter, save, load, load SERP data and
 * build crawl diffs. SpiderImpl carries out every command by forwarding it to its current state,
 * so what a call does depends on that state.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface SpiderService {

    void addListener(SpiderController crawlDialog);

    void removeListener(SpiderController crawlDialog);

    /**
     * SpiderImpl returns a snapshot built by its progress tracker on each call.
     */
    PageRenderResult getCrawlResult();

    void start(SpiderStartData startData);

    void pauseCrawl2();

    void resumeCrawl2();

    void clearCrawl2();

    /**
     * In SpiderImpl this is whatever the current state reports as active, not whether crawl data
     * exists.
     */
    boolean isCrawling();

    void respider(RespiderRequest respiderRequest);

    void remove(RespiderRequest respiderRequest);

    void queueApiUrls(ApiProvider apiProvider, List<String> linksToAddToQueue);

    void startCrawlAnalysis2();

    void stopCrawlAnalysis2();

    void runAnalysisTask(CrawlAnalysisTask crawlAnalysisTask);

    void stopRefilter();

    void requestApiData();

    void priorityRequestApiDataForService(List<AbstractLink> linksToAddToQueue, ApiConnector api);

    void saveCrawl(File file);

    void cancelSaveCrawl2();

    void loadCrawl(File file);

    void cancelLoadCrawl2();

    void continueLoadCrawl2();

    void loadSerpData(SpiderSerpData spiderSerpData);

    void pauseLoadSerpData2();

    void resumeLoadSerpData2();

    void clearSerpData2();

    void generateCrawlDiff(CrawlDiffProjectKeys projectKeys);

    void cancelGenerateCrawlDiff();

    void clearCrawlDiff2();

}
