package seo.spider.spider;

import java.net.CookieHandler;
import java.util.List;

import seo.spider.auth.CrawlerAuthenticator;
import seo.spider.config.CookieStorageMode;
import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.ap.cookie.CookieStore;

/**
 * Active crawling state; start wires global auth and cookie handling before any fetching.
 */
public class SpiderActiveState2 extends SpiderActiveState {

	public SpiderActiveState2(SpiderContext spiderContext, SpiderServices services) {
		this(spiderContext, services, "SpiderActiveState");
	}

	protected SpiderActiveState2(SpiderContext spiderContext, SpiderServices services, String stateName) {
		super(spiderContext, services, stateName);
	}

	@Override
	public void start() {
		CrawlerAuthenticator.install(spiderConfig.getConfig().getConfig());

		SpiderConfig spiderConfig = this.spiderConfig.getConfig().getConfig();
		var cookieRules = spiderConfig.getExcludeConfig().getAuthConfig();
		var cookies = cookieRules.getSettings().getWebsites();
		// Null stays the default handler when there are no configured cookies and storage is not
		// persistent.
		CookieStore cookieStore = null;
		if (!cookies.isEmpty()
			|| (spiderConfig.getCrawlConfig().getCookieStorage() == CookieStorageMode.PERSISTENT)) {
			cookieStore = new CookieStore(spiderConfig.getCrawlConfig().getCookieStorage(), cookies);
		}
		// JVM-wide default, so it affects every HTTP connection in the process.
		CookieHandler.setDefault(cookieStore);

		updateDialogs();
		// Both stop watches are started before the init steps run.
		getResults().getPerformanceMonitor().startAverage();
		getResults().getPerformanceMonitor().startCrawling();
		// The queue is un-paused, the limiter and the control channel set up, the first URLs
		// dispatched and the tick timer scheduled; each tick dispatches again. The APIs were
		// started or resumed by the state that changed to this one.
		getResults().getCrawlController().setPaused(false);
		applyPerformanceSettings();
		saveCrawlId();
		processQueue();
		schedulePerformanceUpdate();
		openDb();
		spider.getCookieSettings().start();
		// May switch to the awaiting-API state, so it runs after all init steps.
		onSpiderFinished();

		// Marks the crawl RUNNING; only the first start records the session.
		getResults().getStorage().save();
	}

	@Override
	protected void onSpiderFinished() {
		// Only with an idle queue are requests finished and the state changed; otherwise this
		// state stays.
		if (getResults().getCrawlController().isIdle()) {
			spider.getApi().finishRequests();
			spider.getApi().complete();
			final SpiderActiveAwaitingApiState awaitingApi = new SpiderActiveAwaitingApiState(spider, spiderConfig);
			spider.changeState(awaitingApi);
		}
	}

	@Override
	public final void priorityRequestApiDataForService(List<AbstractLink> links, ApiConnector type) {
		spider.getApi().requestApi(getSingleSiteDomain(spiderConfig.getConfig()), links, type);
	}

	@Override
	public final void apiPriorityRequestComplete(boolean isPaused) {
		spider.getDialogs().onApiPriorityRequestComplete(isPaused);
	}

}
