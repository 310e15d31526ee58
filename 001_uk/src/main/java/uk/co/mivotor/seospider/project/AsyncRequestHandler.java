/*
 * Forwards each control request to the spider on the given executor, so the caller returns without
 * waiting for it to be handled.
 */
package uk.co.mivotor.seospider.project;

import java.util.concurrent.ExecutorService;

import seo.spider.spider.SpiderImpl;

public final class AsyncRequestHandler implements Listener {

	private final ExecutorService executor;
	private final Listener delegate;

	public AsyncRequestHandler(ExecutorService executor, SpiderImpl spider) {
		this.executor = executor;
		delegate = spider;
	}

	@Override
	public final void onEvent(ControlRequest request) {
		executor.execute(() -> delegate.onEvent(request));
	}

}
