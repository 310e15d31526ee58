/*
 * Wraps one query as a Runnable so that an executor thread, not the submitting thread, calls
 * submit on the queue.
 */
package seo.spider.h;

import seo.spider.robots.FetchRequest;

public final class RobotsQueryTask implements Runnable {

	private final RobotsQueue queue;
	private final FetchRequest query;

	public RobotsQueryTask(final RobotsQueue aQueue, FetchRequest aQuery) {
		queue = aQueue;
		query = aQuery;
	}

	@Override
	public final void run() {
		queue.submit(query);
	}
}
