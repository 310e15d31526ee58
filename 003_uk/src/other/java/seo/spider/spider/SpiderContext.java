/*
 * Lists what a spider state can reach through its context: state changes, worker and timer
 * executors, crawl controller, results, API manager, disk monitor, active threads and run flags.
 * States call changeState to move the spider to its next state.
 */
package seo.spider.spider;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.results.IssueStatsTimer;
import uk.co.mivotor.utils.disk.DiskSpaceMonitor;
import uk.co.mivotor.utils.utils.ProductDirs;

public interface SpiderContext {
    void changeState(final AbstractPausedState nextState);
    AsyncSpiderDelegate getSessionSettings();
    ExecutorService getWorkerExecutor();
    ExecutorService getTimerExecutor();
    /**
     * Cancels all outstanding work of the context.
     */
    void cancelAll ();
    /**
     * Runs the work that the timer asks for.
     */
    void runScheduledTasks();
    SpiderFacade getCrawlSettings();
    DiskSpaceMonitor getStorageManager();
    IssueStatsTimer getHost();
    SpiderListener2 getCrawlController();
    ResultsManager getResults();
    String getStateName();
    ProductDirs getConfigOptions();
    ApiManager getApiService();
    Set< Thread > getActiveThreads();
    boolean isRunning();
    void pauseCrawl2();
}
