/*
 * Adapts a listener of the same interface so that each callback is passed on unchanged to a
 * wrapped delegate through an Executor rather than called directly. Each override builds a task
 * that captures its arguments, so the caller can return before the delegate runs.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.API;

public final class AsyncSpiderListener implements id896187477 {
	private final id896187477 delegate;
	private final Executor executor;

	/**
	 * The executor is kept only as a plain Executor, so any threading or ordering comes from the
	 * object passed in.
	 */
	public AsyncSpiderListener(final id896187477 delegate, final uk.co.mivotor.utils.V.g.id1986286646 executor) {
		this.delegate = delegate;
		this.executor = executor;
	}

	@Override
	public final void id1986286646(final API api, final uk.co.mivotor.utils.utils.Progress crawlRecord) {
		// Each callback is handed to the executor, so it runs later and in the executor's order
		// rather than on the caller's thread.
		executor.execute(() -> delegate.id1986286646(api, crawlRecord));
	}

	@Override
	public final void a_(final uk.co.mivotor.utils.utils.Progress crawlRecord) {
		executor.execute(() -> delegate.a_(crawlRecord));
	}

	@Override
	public final void id1986286646(API api, String doubtPath) {
		executor.execute(() -> delegate.id1986286646(api, doubtPath));
	}

	@Override
	public final void id142006137(API api, String redirectUrl) {
		executor.execute(() -> delegate.id142006137(api, redirectUrl));
	}

	@Override
	public final void id142006137(API api, uk.co.mivotor.utils.utils.Progress crawlRecord) {
		executor.execute(() -> delegate.id142006137(api, crawlRecord));
	}

	@Override
	public final void id1986286646(API api) {
		executor.execute(() -> delegate.id1986286646(api));
	}

	@Override
	public final void b_(final uk.co.mivotor.utils.utils.Progress crawlRecord) {
		executor.execute(() -> delegate.b_(crawlRecord));
	}

	@Override
	public final void o_() {
		// A method reference reads the delegate when the task is built, so a null delegate fails
		// here in the caller, while the lambdas above fail only when the executor runs them.
		executor.execute(delegate::o_);
	}
}
