/*
 * Wraps a TaskCallback so that each outcome is handed to an Executor instead of running on the
 * calling thread. CrawlFileWriter and ScheduledResultsWriter both take this type in their
 * constructors, so outcomes from their background work reach the delegate through the chosen
 * executor.
 */
package uk.co.mivotor.seospider.crawlfile;

import java.util.concurrent.Executor;

/**
 * Proxies a {@link TaskCallback} with all methods Executor invoked.
 */
public final class ExecutorTaskCallback implements TaskCallback
{
	// ==========================================================================
	// Fields ===================================================================
	// ==========================================================================
	
	/**
	 * Executor used to invoke methods
	 */
	private final Executor mExecutor;
	
	/**
	 * Callback all messages are forwarded to
	 */
	private final TaskCallback mDelegate;
	
	// ==========================================================================
	// Constructor ==============================================================
	// ==========================================================================
	public ExecutorTaskCallback
	(
		Executor aExecutor,
		TaskCallback aDelegate
	)
	{
		mExecutor = aExecutor;
		mDelegate = aDelegate;
	}
	
	// ==========================================================================
	// Task Callback Methods ====================================================
	// ==========================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onSuccess()
	{
		// Returns once the executor accepts the task; whether the delegate has already run by then
		// depends on that executor.
		mExecutor.execute(mDelegate::onSuccess);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onCancel()
	{
		mExecutor.execute(mDelegate::onCancel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onError(Exception aException)
	{
		// The lambda captures the exception, so the delegate later receives that same instance on
		// the executor's thread.
		mExecutor.execute(() -> mDelegate.onError(aException));
	}
}
