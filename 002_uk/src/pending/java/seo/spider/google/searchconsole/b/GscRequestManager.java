package seo.spider.google.searchconsole.b;

import seo.spider.google.searchconsole.a.GscRequestHandler;

import uk.co.mivotor.seospider.api.id1801461608;
import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * Owner of the current state; states call setState to move themselves on.
 */
public interface GscRequestManager {

	void setState(GscRequestState pState);

	GscRequestHandler getRequestHandler();

	id945878610 getResponseCallback();

	id1310657467 getStorage();

	id1801461608 getCrawlMode();
	
}
