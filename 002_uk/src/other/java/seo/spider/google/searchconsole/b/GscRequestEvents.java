/*
 * Lists the calls that drive Search Console data requests: authorizing and de-authorizing,
 * starting, pausing and resuming, clearing data, passing status updates and signalling that the
 * crawl is complete.
 */
package seo.spider.google.searchconsole.b;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.service.ConsoleHandle;

import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.id617849390;

/**
 * External events fed to the request state machine; most are forwarded to the current state.
 */
public interface GscRequestEvents {

	void handleStatus(id617849390 status);

	void authorize(ConsoleHandle services);

	void resume();

	/**
	 * This overload takes an explicit run type; the two-argument form below does not.
	 */
	void startRequestingGscData(GSCAccountConfig pAccountConfig,
	                            ApiRunType pCrawlMode,
	                            SpiderGSCConfig pConfig);

	void deAuthorize();

	void startRequestingGscData(GSCAccountConfig pAccountConfig, SpiderGSCConfig pConfig);

	void pauseRequestingGscData();

	void clearGscData();

	void spiderComplete();

}
