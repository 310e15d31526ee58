/*
 * Pairs one download result with its consumer as a Runnable, so the consumer receives the result
 * on whichever thread runs the task.
 */
package seo.spider.h;

import seo.spider.robots.RobotsDownloadResult;

/**
 * Delivers a single result to the consumer.
 */
public final class RobotsResultNotifier implements Runnable {

	private id247932021 consumer;
	private RobotsDownloadResult result;

	public RobotsResultNotifier(id247932021 aConsumer, RobotsDownloadResult aResult) {
		consumer = aConsumer;
		result = aResult;
	}

	@Override
	public final void run() {
		consumer.id1986286646(result);
	}
}
