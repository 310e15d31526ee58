/*
 * Wraps another GA4RequestMgr so that each call, except isBusy, is queued as a task on the given
 * ExecutorService and returns at once, with the delegate running later on the executor's thread.
 * The lambdas capture the arguments and pass them unchanged. If the executor is single-threaded,
 * the delegate sees the calls in the order they were submitted.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import java.util.concurrent.ExecutorService;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummaryClient;
import uk.co.mivotor.seospider.api.ga4.data.ReportClient;
import uk.co.mivotor.seospider.api.ga4.quota.QuotaByAccount;

public final class AsyncGA4RequestMgr implements GA4RequestMgr
{
	/** The executor used to offload work to the worker thread. */
	private final ExecutorService executor;
	/** The ga manager to be handled asynchronously. */
	private final GA4RequestMgr delegate;

	/** Sets up asynchronous support for operations related to this class.
	 * @param delegate The instance to be asynchronous.
	 * @param executor The executor used to offload work to the worker thread */
	AsyncGA4RequestMgr(final RequestMgr delegate, final ExecutorService executor)
	{
		this.delegate = delegate;
		this.executor = executor;
	}

	@Override
	public void setListener(final ApiRequestCallbacks listener)
	{
		// The listener is set only when this task runs, so tasks submitted before it still see the
		// previous listener.
		this.executor.execute(() -> this.delegate.setListener(listener));
	}

	@Override
	public void connect(final AccountSummaryClient accountRequest, final ReportClient reportRequest)
	{
		this.executor.execute(() -> this.delegate.connect(accountRequest, reportRequest));
	}

	@Override
	public void fetchData()
	{
		this.executor.execute(this.delegate::fetchData);
	}

	@Override
	public void startReport(final GA4AccountConfig config,
							final ApiRunType runType,
							final QuotaByAccount quotaByAccount,
							final SpiderGA4Config spiderConfig,
							final String sessionUUID)
	{
		this.executor.execute(() -> this.delegate.startReport(	config,
																runType,
																quotaByAccount,
																spiderConfig,
																sessionUUID));
	}

	@Override
	public void onDisconnected()
	{
		this.executor.execute(this.delegate::onDisconnected);
	}

	@Override
	public void requestReport(final GA4AccountConfig config,
						  	  final QuotaByAccount quotaByAccount,
						  	  final SpiderGA4Config spiderConfig,
						  	  final String sessionUUID)
	{
		this.executor.execute(() -> this.delegate.requestReport(config,
																quotaByAccount,
																spiderConfig,
																sessionUUID));
	}

	@Override
	public void onRetry()
	{
		this.executor.execute(this.delegate::onRetry);
	}

	@Override
	public void cancel()
	{
		this.executor.execute(this.delegate::cancel);
	}

	@Override
	public void isBusy()
	{
		// isBusy is not queued: it calls the delegate directly on the caller's thread, so it can
		// overlap with a task already running on the executor.
		this.delegate.isBusy();
	}
}
