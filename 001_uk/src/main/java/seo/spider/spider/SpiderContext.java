/*
 * Interface through which spider states reach the running spider: they switch the current state,
 * submit work to its executors, notify listeners, and read the crawl results and the API manager.
 */
package seo.spider.spider;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.project.CrawlControlMonitor;
import uk.co.mivotor.seospider.stats.IssueStatsTimer;
import uk.co.mivotor.utils.disk.DiskMonitor;
import uk.co.mivotor.utils.utils.AppDirs;

public interface SpiderContext {

	/**
	 * States move on by passing a new state here; AbstractSpiderState.onStart does this as its
	 * last step.
	 */
	void changeState(AbstractSpiderState2 state);

	AsyncListener getSpiderQueue();

	ExecutorService getCrawlExecutor();

	ExecutorService getSpiderExecutor();

	/**
	 * SpiderTimerTask2 submits this tick to the spider executor on each timer run.
	 */
	void runSpiderTick();

	void finishCrawl();

	SpiderImpl getCrawlStatus();

	DiskMonitor getResourceManager();

	CrawlControlMonitor getSpiderConfigSetting();

	IssueStatsTimer getCookieSettings();

	SpiderListenerList getDialogs();

	CrawlSessionResults getCrawlResults();

	String getStartUrl();

	AppDirs getSessionInfo();

	ApiManager getApi();

	Set<Thread> getWorkerThreads();

	boolean isPaused();

	void clearQueue();

}
