/*
 * Idle state between report runs, holding the client supplied at authorisation. Starting a request
 * builds a new session around that client, sends its first request, and moves to awaiting the
 * response. Deauthorising drops to the not-authorised state, while pause and clear do nothing
 * here.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummaryClient;
import uk.co.mivotor.seospider.api.ga4.report.ReportRequest;

public final class AuthorisedState extends RequestMgrState {

	private final AccountSummaryClient client;

	public AuthorisedState(final RequestMgrContext context, final AccountSummaryClient client) {
		super("GA4RequestMgrAuthorisedState", context);
		this.client = client;
	}

	@Override
	public final void deAuthorize() {
		context.setState(new NotAuthorisedState(context));
	}

	@Override
	public final void startRequest(final GA4AccountConfig accountConfig, final ReportRequest request, final SpiderGA4Config config, final String propertyName,
			final ApiRequestCallbacks listener) {
		// A new session is created for each call, so results gathered by an earlier run never mix
		// into this one.
		final var session = new GA4RequestSession(client, request, propertyName, accountConfig, config, listener);
		send(session);
		context.setState(new AwaitingGAServiceResponseState(context, session));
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
