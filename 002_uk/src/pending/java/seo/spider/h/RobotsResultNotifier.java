package seo.spider.h;

/**
 * Delivers a single result to the consumer.
 */
public final class RobotsResultNotifier implements Runnable {

	private id247932021 consumer;
	private id499292051 result;

	public RobotsResultNotifier(id247932021 aConsumer, id499292051 aResult) {
		consumer = aConsumer;
		result = aResult;
	}

	@Override
	public final void run() {
		// Runs on the executor thread.
		consumer.id1986286646(result);
	}
}
