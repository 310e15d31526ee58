/*
 * Wraps a result listener so that each callback is handed to an executor and runs there rather
 * than on the caller's thread. Every method builds a lambda that captures its arguments and
 * submits it. When the task later runs, the arguments go unchanged to a delegate method, usually
 * of the same name. No state is shared beyond the two final fields. The delegate sees calls in the
 * order the executor runs them, so only a single-threaded executor keeps the caller's order.
 */
package seo.spider.spider;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

/**
 *  Forwards every call to the wrapped API on the executor.
 */
public final class ExecutorSeoSpiderApi implements uk.co.mivotor.seospider.api.ApiResultListener
{
	/**
	 * Receives every forwarded call. The constructor does not check it for null, so a null
	 * delegate fails only inside the queued task, on the executor thread.
	 */
	private final uk.co.mivotor.seospider.api.ApiResultListener	delegate;
	/**
	 * A null executor throws NullPointerException at the first callback, in the caller's thread.
	 * An executor that refuses a task, such as a shut-down service, throws
	 * RejectedExecutionException back to the caller.
	 */
	private final Executor				executor;

	public ExecutorSeoSpiderApi(uk.co.mivotor.seospider.api.ApiResultListener api, Executor executor)
	{
		this.delegate = api;
		this.executor = executor;
	}

	/**
	 * Each call only queues the request; results and exceptions come from the delegate on the
	 * executor thread, not to the caller.
	 */
	@Override
	public final void id1986286646(List<uk.co.mivotor.seospider.api.metrics2.ApiResults> filters)
	{
		// The filter list is captured as a reference and read later, so callers should not change
		// it after the call returns.
		executor.execute(() -> {
			delegate.id1986286646(filters);
		});
	}

	@Override
	public final void id142006137(List<uk.co.mivotor.seospider.api.metrics2.ApiResults> filters)
	{
		executor.execute(() -> {
			delegate.id142006137(filters);
		});
	}

	@Override
	public final void id185793919(List<uk.co.mivotor.seospider.api.metrics2.ApiResults> filters)
	{
		executor.execute(() -> {
			delegate.id185793919(filters);
		});
	}

	@Override
	public final void id406866189(List<uk.co.mivotor.seospider.api.metrics2.ApiResults> filters)
	{
		executor.execute(() -> {
			delegate.id406866189(filters);
		});
	}

	@Override
	public final void id(List<uk.co.mivotor.seospider.api.metrics2.ApiResults> filters)
	{
		executor.execute(() -> {
			delegate.id(filters);
		});
	}

	@Override
	public final void id234677204(List<uk.co.mivotor.seospider.api.metrics2.ApiResults> filters)
	{
		executor.execute(() -> {
			delegate.id234677204(filters);
		});
	}

	@Override
	public final void id1434253325(List<uk.co.mivotor.seospider.api.metrics2.ApiResults> filters)
	{
		executor.execute(() -> {
			delegate.id1434253325(filters);
		});
	}

	@Override
	public final void onAiResults(uk.co.mivotor.seospider.api.ai.AiProvider<?> source,
		List<uk.co.mivotor.seospider.api.metrics2.ApiResults> reportPageFilters)
	{
		// Delivered through the delegate's two-argument id1986286646 overload, with the provider
		// and the list passed as given.
		executor.execute(() -> {
			delegate.id1986286646(source, reportPageFilters);
		});
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.ProgressReporter request)
	{
		executor.execute(() -> {
			// The reporter is passed by reference, so the delegate reads its state as it is when
			// the task runs, which may differ from its state at the time of the call.
			delegate.id1986286646(request);
		});
	}

	@Override
	public final void id142006137(uk.co.mivotor.seospider.api.ProgressReporter request)
	{
		executor.execute(() -> {
			delegate.id142006137(request);
		});
	}

	/**
	 * The objects collection is also read later on the executor, so it must stay unchanged until
	 * the task runs.
	 */
	@Override
	public final void id1986286646(Collection<uk.co.mivotor.seospider.data.AbstractLink> objects,
		uk.co.mivotor.seospider.api.ProgressReporter request)
	{
		executor.execute(() -> {
			delegate.id1986286646(objects, request);
		});
	}

	@Override
	public final void id142006137(Collection<uk.co.mivotor.seospider.data.AbstractLink> objects,
		uk.co.mivotor.seospider.api.ProgressReporter request)
	{
		executor.execute(() -> {
			delegate.id142006137(objects, request);
		});
	}

	@Override
	public final void id185793919(Collection<uk.co.mivotor.seospider.data.AbstractLink> objects,
		uk.co.mivotor.seospider.api.ProgressReporter request)
	{
		executor.execute(() -> {
			delegate.id185793919(objects, request);
		});
	}

	@Override
	public final void id406866189(Collection<uk.co.mivotor.seospider.data.AbstractLink> objects,
		uk.co.mivotor.seospider.api.ProgressReporter request)
	{
		executor.execute(() -> {
			delegate.id406866189(objects, request);
		});
	}

	@Override
	public final void id(Collection<uk.co.mivotor.seospider.data.AbstractLink> objects,
		uk.co.mivotor.seospider.api.ProgressReporter request)
	{
		executor.execute(() -> {
			delegate.id(objects, request);
		});
	}

	@Override
	public final void onProviderBatch(uk.co.mivotor.seospider.api.ai.AiProvider<?> source,
		Collection<uk.co.mivotor.seospider.data.AbstractLink> objects,
		uk.co.mivotor.seospider.api.ProgressReporter request)
	{
		// Unlike onAiResults, this call keeps its own name on the delegate and passes all three
		// arguments in the same order.
		executor.execute(() -> {
			delegate.onProviderBatch(source, objects, request);
		});
	}
}
