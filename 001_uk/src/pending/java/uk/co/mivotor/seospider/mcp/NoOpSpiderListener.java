package uk.co.mivotor.seospider.mcp;

import java.io.File;
import java.util.List;

import seo.spider.spider.PageRenderResult;
import seo.spider.spider.SpiderListener;
import seo.spider.spider.SpiderSerpData;
import seo.spider.spider.SpiderService;
import seo.spider.spider.SpiderStartData;
import seo.spider.spider.SpiderStatus;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * SpiderService in which every call does nothing, no crawl is ever reported as running and the
 * crawl result is always PageRenderResult.EMPTY.
 */
public final class NoOpSpiderListener
	implements SpiderService
{
	@Override
	public final void addListener(SpiderListener controller) { }

	@Override
	public final void removeListener(SpiderListener controller) { }

	@Override
	public final PageRenderResult getCrawlResult()
	{
		// Returns a shared empty result rather than null, so callers need no null check.
		return PageRenderResult.EMPTY;
	}

	@Override
	public final void startCrawl(SpiderStartData startData) { }

	@Override
	public final void pauseCrawl() { }

	@Override
	public final void resumeCrawl() { }

	@Override
	public final void clearCrawl() { }

	@Override
	public final boolean isCrawling()
	{
		// Always false, so callers waiting for a crawl to end never block on this service.
		return false;
	}

	@Override
	public final void addStatus(SpiderStatus status) { }

	@Override
	public final void removeStatus(SpiderStatus status) { }

	@Override
	public final void configureApi(ApiProvider api, List<String> urls) { }

	@Override
	public final void startCrawlAnalysis() { }

	@Override
	public final void stopCrawlAnalysis() { }

	@Override
	public final void addAnalysisTask(CrawlAnalysisTask task) { }

	@Override
	public final void resetMemory() { }

	@Override
	public final void requestApiData() { }

	@Override
	public final void addLinks(List<AbstractLink> links, ApiConnector apiConnector) { }

	/**
	 * Nothing is written, and no save success or failure callback is ever fired.
	 */
	@Override
	public final void saveCrawl(File file) { }

	/**
	 * Nothing is loaded, and no load callback is ever fired.
	 */
	@Override
	public final void loadCrawl(File file) { }

	@Override
	public final void cancelLoadCrawl() { }

	@Override
	public final void cancelSaveCrawl() { }

	@Override
	public final void continueLoadCrawl() { }

	@Override
	public final void loadSerpData(SpiderSerpData serpData) { }

	@Override
	public final void pauseLoadSerpData() { }

	@Override
	public final void resumeLoadSerpData() { }

	@Override
	public final void clearSerpData() { }

	@Override
	public final void setDiffKeys(CrawlDiffProjectKeys projectKeys) { }

	@Override
	public final void resetCrawlState() { }

	@Override
	public final void clearCrawlDiff() { }
}
