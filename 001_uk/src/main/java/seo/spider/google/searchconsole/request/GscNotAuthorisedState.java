/*
 * Starting state of the request manager: no SearchConsole exists yet, so no query can be sent.
 * Authorising is the only call here that moves to another state. Requesting, pausing and clearing
 * do nothing, and any service response that arrives is logged and dropped.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ApiCallback;

/**
 * No SearchConsole object exists, so no service query is possible.
 *
 */
public final class GscNotAuthorisedState extends RequestState {
	private static final Logger log = LogManager.getLogger(GscNotAuthorisedState.class);

	/**
	 * Instantiates a new Gsc not authorised state.
	 *
	 * @param s  the request manager
	 */
	public GscNotAuthorisedState(final StateContext s) {
		super("GSCRequestMgrNotAuthorisedState", s);
	}

	@Override
	public void authorize(final SearchConsole console) {
		// The manager builds its request sender before calling this, so the authorised state can
		// send requests at once.
		context.setState(new AuthorisedState(context, console));
	}

	@Override
	public void startRequesting(final GSCAccountConfig accountConfig,
			final SpiderGSCConfig config, final ApiCallback listener) { }
	
	@Override
	public void pauseRequesting() { }

	@Override
	public void clearData() { }
	
	@Override
	public void handleSuccessResponse(final List<ApiDataRow> rows) {
		log.warn("Ignoring GSC Service Success Response received while not authorised");
	}

	@Override
	public void handleFailureResponse(final String errorMessage) {
		log.warn("Ignoring GSC Service Failure Response received while not authorised: {}", errorMessage);
	}
	
	

}
