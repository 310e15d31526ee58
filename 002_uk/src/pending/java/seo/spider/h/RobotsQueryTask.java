package seo.spider.h;

public final class RobotsQueryTask implements Runnable {

	private final RobotsQueue queue;
	private final RobotsFileQuery query;

	public RobotsQueryTask(final RobotsQueue aQueue, RobotsFileQuery aQuery) {
		queue = aQueue;
		query = aQuery;
	}

	@Override
	public final void run() {
		// Runs the delegate's submit on the executor thread.
		queue.submit(query);
	}
}
