/*
 * A SpiderService that does nothing. Listener registration, crawl control, API, save, load, SERP
 * and crawl-diff calls all return at once with no effect. isCrawling always reports false, and
 * getCrawlResult returns PageRenderResult.EMPTY. Nothing is stored, so a controller passed to
 * addListener never receives events. The class and all of its methods are final.
 */
package uk.co.mivotor.seospider.mcp;

import java.io.File;
import java.util.List;

import seo.spider.spider.PageRenderResult;
import seo.spider.spider.RespiderRequest;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderSerpData;
import seo.spider.spider.SpiderService;
import seo.spider.spider.SpiderStartData;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class NoOpSpiderListener
	implements SpiderService
{
	@Override
	public final void addListener(SpiderController controller) { }

	@Override
	public final void removeListener(SpiderController controller) { }

	@Override
	public final PageRenderResult getCrawlResult()
	{
		// Returns the shared empty result rather than null.
		return PageRenderResult.EMPTY;
	}

	@Override
	public final void start(SpiderStartData startData) { }

	@Override
	public final void pauseCrawl2() { }

	@Override
	public final void resumeCrawl2() { }

	@Override
	public final void clearCrawl2() { }

	@Override
	public final boolean isCrawling()
	{
		// Always false, so callers always see an idle spider.
		return false;
	}

	@Override
	public final void respider(RespiderRequest status) { }

	@Override
	public final void remove(RespiderRequest status) { }

	@Override
	public final void queueApiUrls(ApiProvider api, List<String> urls) { }

	@Override
	public final void startCrawlAnalysis2() { }

	@Override
	public final void stopCrawlAnalysis2() { }

	@Override
	public final void runAnalysisTask(CrawlAnalysisTask task) { }

	@Override
	public final void stopRefilter() { }

	@Override
	public final void requestApiData() { }

	@Override
	public final void priorityRequestApiDataForService(List<AbstractLink> links, ApiConnector apiConnector) { }

	/**
	 * No file is written, and no listener hears of a save.
	 */
	@Override
	public final void saveCrawl(File file) { }

	/**
	 * No file is read, and no load event is sent.
	 */
	@Override
	public final void loadCrawl(File file) { }

	@Override
	public final void cancelLoadCrawl2() { }

	@Override
	public final void cancelSaveCrawl2() { }

	@Override
	public final void continueLoadCrawl2() { }

	@Override
	public final void loadSerpData(SpiderSerpData serpData) { }

	@Override
	public final void pauseLoadSerpData2() { }

	@Override
	public final void resumeLoadSerpData2() { }

	@Override
	public final void clearSerpData2() { }

	@Override
	public final void generateCrawlDiff(CrawlDiffProjectKeys projectKeys) { }

	@Override
	public final void cancelGenerateCrawlDiff() { }

	@Override
	public final void clearCrawlDiff2() { }
}
