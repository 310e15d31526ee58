/*
 * Bridges a ProgressReporter to an ApiRequestCallbacks client for one ApiProvider. Completion and
 * progress reports are posted to the given executor, so they are ordered with other work on it,
 * and progress passes through a throttle before reaching updateProgress.
 */
package uk.co.mivotor.seospider.api.queue;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ProgressReporter;
import uk.co.mivotor.seospider.api.request.ApiRequestEvents;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

final class EngineHandle implements ProgressReporter
{
	private ApiProvider m_ApiRequest;
	private final RateLimitedMessageForwarder<Progress> m_ProgressThrottle;
	private final Supplier<ApiRequestEvents> m_StateSupplier;
	private final ApiRequestCallbacks m_ApiClient;
	private final Executor m_Executor;
	private final AtomicBoolean m_Cancelled;

	EngineHandle(final ApiProvider apiRequest, final ApiRequestCallbacks apiClient, final Supplier<ApiRequestEvents> stateSupplier, final Executor executor, final AtomicBoolean cancelled)
	{
		m_ApiRequest = apiRequest;
		m_ApiClient = apiClient;
		m_StateSupplier = stateSupplier;
		// The forwarder is created with 500 and calls updateProgress with the fixed ApiProvider.
		m_ProgressThrottle = new RateLimitedMessageForwarder<>(p->m_ApiClient.updateProgress(m_ApiRequest, p), 500);
		m_Executor = executor;
		m_Cancelled = cancelled;
	}

	@Override
	public boolean isBusy() {
		// Reports busy exactly when the shared cancelled flag is set.
		return m_Cancelled.get();
	}

	@Override
	public void flush() {
		// Full progress, then complete, then onApiDataRemoved on the state fetched at run time,
		// with the flag's value at that moment.
		m_Executor.execute(()->{
			m_ApiClient.updateProgress(m_ApiRequest, new Progress(1.0, ""));
			m_ApiClient.complete(m_ApiRequest);
			m_StateSupplier.get().onApiDataRemoved(m_Cancelled.get());
		});
	}

	@Override
	public void report(final int total, final int count) {
		// The Progress is built from count and total inside the supplier handed to the forwarder.
		m_Executor.execute(()->m_ProgressThrottle.forward(()->new Progress(count, total, "")));
	}
}
