/*
 * State resting between pages of a report run, with no request outstanding. startRequest resumes
 * the run: with changed settings it builds a new session, then either sends the next request and
 * awaits its reply, or, when the session reports it is finished, delivers the results to the
 * listener and returns to authorised. clear abandons the run without delivering anything.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.report.ReportRequest;

public class PausedState extends RequestMgrState {

	private final static Logger log = LogManager.getLogger(PausedState.class);
	private final GA4RequestSession session;

	public PausedState(final RequestMgrContext context, final GA4RequestSession session) {
		super("GA4RequestMgrPausedState", context);
		this.session = session;
	}

	@Override
	public final void startRequest(final GA4AccountConfig accountConfig, final ReportRequest request, final SpiderGA4Config config, final String propertyName,
			final ApiRequestCallbacks listener) {
		var newSession = session;
		// With unchanged settings the same session object carries on, keeping the results gathered
		// so far.
		if (session.isConfigChanged(accountConfig, config)) {
			newSession = new GA4RequestSession(session.getReportRequest(), request, session.getSessionName(), accountConfig, config, listener);
		}
		if (!newSession.isFinished()) {
			send(newSession);
			context.setState(new AwaitingGAServiceResponseState(context, newSession));
		}
		else {
			log.info("Finished all requests");
			finishSession(newSession);
		}
	}

	@Override
	public final void clear() {
		context.setState(new AuthorisedState(context, session.getReportRequest()));
	}
}
