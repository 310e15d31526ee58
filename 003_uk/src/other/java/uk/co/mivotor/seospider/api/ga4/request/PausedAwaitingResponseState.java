/*
 * State entered when a pause arrives while a report request is still out. The reply is not thrown
 * away: onResponse still parses its rows into the session and then rests in the paused state, and
 * a failure likewise just moves to paused. startRequest resumes by awaiting either the same
 * session or, when settings changed, a new one. clear tells the relay to drop the pending reply
 * and returns to the authorised state.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import java.text.NumberFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.service.ReportResponse;
import uk.co.mivotor.seospider.api.ga4.report.ReportRequest;

public class PausedAwaitingResponseState extends RequestMgrState {

	private static final Logger log = LogManager.getLogger(PausedAwaitingResponseState.class);
	private final GA4RequestSession session;

	public PausedAwaitingResponseState(final RequestMgrContext context, final GA4RequestSession session) {
		super("GA4RequestMgrPausedAwaitingGAServiceResponseState", context);
		this.session = session;
	}

	@Override
	public final void startRequest(final GA4AccountConfig accountConfig, final ReportRequest request, final SpiderGA4Config config, final String propertyName,
			final ApiRequestCallbacks listener) {

		// With changed settings the in-flight reply is dropped and a fresh request sent, and the
		// new session becomes the state's session.
		GA4RequestSession activeSession = session;
		if (session.isConfigChanged(accountConfig, config)) {
			final GA4RequestSession newSession = new GA4RequestSession(session.getReportRequest(), request, session.getSessionName(), accountConfig, config, listener);
			context.getRelay().ignoreNextResponse();
			send(newSession);
			activeSession = newSession;
		}
		// Without a settings change this keeps waiting on the reply already in flight for the
		// current session, and sends nothing new.
		context.setState(new AwaitingGAServiceResponseState(context, activeSession));
	}

	@Override
	public final void onResponse(final ReportResponse response) {
		log.info(
				() -> "Number of rows read: %s, Items Per Page: %s, Total Results: %s"
						.formatted(
								NumberFormat.getInstance().format(response.size()),
								NumberFormat.getInstance().format(response.getTimestamp()),
								NumberFormat.getInstance().format(response.getRowCount())));

		// The base class parser merges the rows into the session's results before the session
		// itself is told of the response. The state then rests in paused instead of sending the
		// next request, which waits for startRequest.
		handleResponse(session, response);
		session.handleResponse(response);
		context.setState(new PausedState(context, session));
	}

	@Override
	public final void onFailure(final String errorMessage) {
		// ignore this error in this state and move to the paused state
		context.setState(new PausedState(context, session));
	}

	@Override
	public final void clear() {
		// The pending reply still reaches the relay later. Marking it as ignored keeps it from
		// being passed to whichever state is current when it arrives.
		context.getRelay().ignoreNextResponse();
		context.setState(new AuthorisedState(context, session.getReportRequest()));
	}
}
