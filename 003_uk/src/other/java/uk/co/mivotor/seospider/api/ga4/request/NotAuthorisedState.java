/*
 * State before any client is available. The only event it acts on is authorize, which moves to the
 * authorised state holding the given client. startRequest, pause and clear are silently ignored
 * rather than logged as invalid events by the base class.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummaryClient;
import uk.co.mivotor.seospider.api.ga4.report.ReportRequest;

public final class NotAuthorisedState extends RequestMgrState {

	public NotAuthorisedState(final RequestMgrContext context) {
		super("GA4RequestMgrNotAuthorisedState", context);
	}

	@Override
	public final void authorize(final AccountSummaryClient client) {
		context.setState(new AuthorisedState(context, client));
	}

	/**
	 * Overridden as a no-op, so a request made before authorising is dropped without a warning and
	 * without any call to the listener.
	 */
	@Override
	public final void startRequest(final GA4AccountConfig accountConfig, final ReportRequest request, final SpiderGA4Config config, final String propertyName,
			final ApiRequestCallbacks listener) {
		// NOOP
	}

	@Override
	public final void pause() {
		// NOOP
	}

	@Override
	public final void clear() {
		// NOOP
	}
}
