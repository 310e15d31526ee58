/*
 * Wraps a fixed-size thread pool behind a semaphore so that execute blocks its caller once
 * maxConcurrency permits are held, passing each command on inside a GuardedRunnable that is given
 * this executor. shutdown first takes every permit back and only then shuts the pool, while
 * shutdownNow stops the pool at once. The submit and invoke methods go straight to the pool
 * without taking a permit, so they neither block nor count towards isBusy.
 */
package uk.co.mivotor.seospider.data;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.concurrent.BusyAwareExecutorService;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class BlockingExecutor implements BusyAwareExecutorService
{
	static final Logger LOG = LogManager.getLogger(BlockingExecutor.class);

	/**
	 * Starts with maxConcurrency permits; execute takes one per command, and isBusy and shutdown
	 * read the count.
	 */
	final Semaphore permits;

	private final int maxConcurrency;

	private final ExecutorService delegate;

	/**
	 * volatile so a shutdown set on one thread is seen by execute on another; nothing clears it
	 * again.
	 */
	volatile boolean shutdownRequested;

	public BlockingExecutor(final int pMaxConcurrency, final int pThreads, final String pPoolName)
	{
		this.maxConcurrency = pMaxConcurrency;

		permits = new Semaphore(pMaxConcurrency);
		// Core and maximum size are both pThreads and the queue is unbounded, so commands beyond
		// the thread count wait in the queue instead of starting threads. Example: maxConcurrency
		// 10 with 2 threads accepts up to 10 commands, 2 running and 8 queued, until permits come
		// back.
		delegate = new ThreadPoolExecutor(
			pThreads,
			pThreads,
			0L,
			TimeUnit.MILLISECONDS,
			new LinkedBlockingDeque<>(),
			new NamedThreadFactory(pPoolName),
			new ThreadPoolExecutor.DiscardPolicy());
	}

	public BlockingExecutor(final int pMaxConcurrency, final String pPoolName)
	{
		// Runs every command on a single worker thread.
		this(pMaxConcurrency, 1, pPoolName);
	}

	@Override
	public void execute(final Runnable pCommand)
	{
		// Checked before taking a permit, so calls after shutdown fail fast; a call already
		// waiting for a permit is not checked again.
		if (shutdownRequested)
		{
			throw new RejectedExecutionException("BlockingExecutor has shutdown");
		}

		try
		{
			// Blocks, ignoring interrupts, until a permit is free.
			this.permits.acquireUninterruptibly();
			this.delegate.execute(new GuardedRunnable(this, pCommand));
		}
		catch (final RejectedExecutionException pE)
		{
			// A pool rejection is treated as a broken invariant: logged as fatal and rethrown as
			// an AssertionError.
			LOG.fatal("Failed to honour execute " + pE, pE);
			throw new AssertionError(pE);
		}
	}

	@Override
	public void shutdown()
	{
		shutdownRequested = true;
		// Takes all maxConcurrency permits at once, so this blocks until every permit taken by
		// execute has been returned, and only then shuts the pool.
		this.permits.acquireUninterruptibly(this.maxConcurrency);
		this.delegate.shutdown();
	}

	@Override
	public List<Runnable> shutdownNow()
	{
		shutdownRequested = true;
		// Does not wait for permits and returns the queued tasks the pool never started.
		return this.delegate.shutdownNow();
	}

	@Override
	public boolean isShutdown()
	{
		return this.delegate.isShutdown();
	}

	@Override
	public boolean isTerminated()
	{
		return this.delegate.isTerminated();
	}

	@Override
	public boolean awaitTermination(final long pTimeout, final TimeUnit pUnit) throws InterruptedException
	{
		return this.delegate.awaitTermination(pTimeout, pUnit);
	}

	@Override
	public <T> Future<T> submit(final Callable<T> pTask)
	{
		return this.delegate.submit(pTask);
	}

	@Override
	public <T> Future<T> submit(final Runnable pTask, final T pResult)
	{
		return this.delegate.submit(pTask, pResult);
	}

	@Override
	public Future<?> submit(final Runnable pTask)
	{
		return this.delegate.submit(pTask);
	}

	@Override
	public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> pTasks) throws InterruptedException
	{
		return this.delegate.invokeAll(pTasks);
	}

	@Override
	public <T> List<Future<T>> invokeAll(
		final Collection<? extends Callable<T>> pTasks,
		final long pTimeout,
		final TimeUnit pUnit) throws InterruptedException
	{
		return this.delegate.invokeAll(pTasks, pTimeout, pUnit);
	}

	@Override
	public <T> T invokeAny(final Collection<? extends Callable<T>> pTasks) throws InterruptedException, ExecutionException
	{
		return this.delegate.invokeAny(pTasks);
	}

	@Override
	public <T> T invokeAny(
		final Collection<? extends Callable<T>> pTasks,
		final long pTimeout,
		final TimeUnit pUnit)
		throws InterruptedException, ExecutionException, TimeoutException
	{
		return this.delegate.invokeAny(pTasks, pTimeout, pUnit);
	}

	/** @return true if this executor is busy */
	@Override
	public final boolean isBusy()
	{
		// True while any permit is out. Example: with maxConcurrency 4 and one permit free, three
		// are held, so this returns true.
		return this.permits.availablePermits() != this.maxConcurrency;
	}
}
