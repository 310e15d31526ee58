package seo.spider.google.searchconsole.a;

public interface GscRequestHandler {
	/**
	 * Sends one page request and reports through the callback; may run synchronously or
	 * asynchronously.
	 */
	void sendRequest(GscRequestData pRequestData, ResponseCallback pResponseCallback);
}
