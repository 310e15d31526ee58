/*
 * Gives request states what they need: a way to switch the current state, the handler that sends
 * requests, the callback that receives responses, the storage for results, and the crawl mode.
 */
package seo.spider.google.searchconsole.b;

import seo.spider.google.searchconsole.state.ExecutorGscResponseHandler;
import seo.spider.google.searchconsole.state.GscRequestState;
import seo.spider.google.searchconsole.a.GscRequestHandler;

import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.storage.Normaliser;

public interface GscRequestManager {

	void setState(GscRequestState pState);

	GscRequestHandler getRequestHandler();

	ExecutorGscResponseHandler getResponseCallback();

	Normaliser getStorage();

	ApiRunType getCrawlMode();
	
}
