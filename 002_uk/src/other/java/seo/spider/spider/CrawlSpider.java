/*
 * Turns each crawl entry point into a task handed to engine.spiderUrl: a fresh crawl from a
 * request, a saved crawl file, SERP data or a list source. Stopping is delegated to the engine's
 * crawler state, and every browser resource request is refused.
 */
package seo.spider.spider;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.h.SpiderStateFactory;
import uk.co.mivotor.seospider.P.a.ListSource;
import uk.co.mivotor.utils.e.a.ProxySettings;
import uk.co.mivotor.utils.y.FileSizes;

/**
 * Base spider that starts crawls, loads crawl files and spiders SERP and list sources.
 */
public abstract class CrawlSpider extends BaseSpider {
	private static final Logger LOG = LogManager.getLogger(CrawlSpider.class);

	protected CrawlSpider(SpiderEngine aEngine, String aName) {
		super(aEngine, aName, SpiderState.DISABLED);
	}

	// ================================================================================
	// Scanning Methods
	// ================================================================================
	@Override
	public void onStop() {
		engine.getCrawlerState().stopCrawl();
	}

	@Override
	public final void spider(CrawlRequest aRequest) {

		// Suppliers defer building these messages until info logging is enabled.
		LOG.info(() -> "Starting to spider " + this.toSpiderUrl(aRequest.getUrl()));
		LOG.info(() -> "Config " + aRequest.getConfig().getName() + ", proxySettings: "
				+ ProxySettings.getProxySettings() + ", storageMode: "
				+ this.getConfig().getStorageMode().getName());

		var spiderState = SpiderStateFactory.create(aRequest.getConfig(), aRequest.getSeedList());
		final SpiderSession vSpiderSession = SpiderSession.create(aRequest.getStartUrl(), aRequest.getConfig(), this.getConfig());
		vSpiderSession.startSession();

		this.engine.getCrawlerState().start();

		var holder = new ResponseDataHolder(aRequest, spiderState);

		final SpiderTask vSpiderTask = new SpiderTask(engine, holder);

		// Clearing first leaves the start URL as the only queued entry, with nothing carried over
		// from an earlier crawl.
		this.engine.getSpiderQueue().clear();
		this.engine.getSpiderQueue().add(this.toSpiderUrl(aRequest));

		// The result store is prepared and the queue seeded before the task is submitted, which is
		// the last step.
		this.engine.getResultStore().prepare();

		engine.spiderUrl(vSpiderTask);
	}

	@Override
	public final void loadFile(File aFile) {
		LOG.info(() -> "loading crawl file '" + aFile.toString() + "', size: "
				+ FileSizes.getSize(aFile));

		// Unlike spider(), this path only resets the queue; no session, crawler state or result
		// store call is made here.
		this.engine.getSpiderQueue().reset();

		final FileLoadTask vFileLoadTask = new FileLoadTask(engine, aFile);
		engine.spiderUrl(vFileLoadTask);
	}

	@Override
	public final void spiderSerp(SerpData aSERPFileData) {
		// Crawler state is resumed before the SERP task is submitted; spiderList makes no such
		// call.
		engine.getCrawlerState().resume();
		engine.spiderUrl(new SerpTask(engine, aSERPFileData));
	}

	@Override
	public final void spiderList(ListSource aListSource) {
		engine.spiderUrl(new ListTask(engine, aListSource));
	}

	@Override
	public final void onResourceRequest(String aUrl, BrowserResource aResource) {
		// never load resources
		aResource.canLoadResource(false);
	}
}
