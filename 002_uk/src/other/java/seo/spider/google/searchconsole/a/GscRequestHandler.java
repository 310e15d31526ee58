/*
 * Declares the single operation that sends one Search Analytics request and reports its outcome
 * through a callback.
 */
package seo.spider.google.searchconsole.a;

import seo.spider.google.searchconsole.service.GscRequestData;
import seo.spider.google.searchconsole.service.ResponseHandler;

public interface GscRequestHandler {
	void sendRequest(GscRequestData pRequestData, ResponseHandler pResponseCallback);
}
