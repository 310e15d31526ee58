/*
 * Runnable that forwards one FetchRequest to a FetchDispatcher, which lets RobotsQueryExecutor
 * move submitQuery calls onto its executor.
 */
package seo.spider.robots;

import seo.spider.fetch.FetchDispatcher;

public final class RobotsQueryTask implements Runnable {
	private final FetchDispatcher service;
	private final FetchRequest query;

	public RobotsQueryTask(FetchDispatcher service, FetchRequest query) {
		this.service = service;
		this.query = query;
	}

	@Override
	public void run() {
		service.submitQuery(query);
	}
}
