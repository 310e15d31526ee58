/*
 * State for a paused manager whose last request has not been answered; it keeps that request's
 * context. Replies arriving here are never added to the results: success moves to GscPausedState,
 * and failure moves to PausedState with the message. Deauthorising and clearing first mark the
 * outstanding reply to be ignored, so it cannot reach the state that follows.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ApiCallback;

/**
 * The request manager is paused while a response is still outstanding.
 *
 */
public final class GscPausedAwaitingServiceState extends RequestState {
	private final GscRequestContext context3;
	
	/**
	 * Instantiates a new Gsc paused awaiting service state.
	 *
	 * @param s  the request manager
	 * @param ctx  the context
	 */
	public GscPausedAwaitingServiceState(final StateContext s, final GscRequestContext ctx) {
		super("GSCRequestMgrPausedAwaitingGAServiceResponseState", s);
		context3 = ctx;
	}

	@Override
	public void deAuthorize() {
		context.getResponseFilter().ignoreNextResponse();
		processEmptyResponse(context3);
	}

	@Override
	public void startRequesting(final GSCAccountConfig accountConfig,
			final SpiderGSCConfig config, final ApiCallback listener) {
		GscRequestContext ctx = context3;
		// With unchanged configs no request is sent, because the outstanding reply will reach the
		// awaiting state. Changed configs get a fresh context, and the old reply is ignored.
		if (context3.isConfigChanged(accountConfig, config)) {
			ctx = new GscRequestContext(context3.getSearchConsole(), config, accountConfig, listener);
			context.getResponseFilter().ignoreNextResponse();
			sendRequest(ctx);
		}
		context.setState(new GscAwaitingResponseState(context, ctx));
	}

	@Override
	public void handleSuccessResponse(final List<ApiDataRow> rows) {
		// The rows are dropped and the start row is not advanced, so resuming requests the same
		// page again.
		context.setState(new GscPausedState(context, context3));
	}

	@Override
	public void handleFailureResponse(final String errorMessage) {
		context.setState(new PausedState(context, context3, errorMessage));
	}
	
	@Override
	public void clearData() {
		context.getResponseFilter().ignoreNextResponse();
		context.setState(new AuthorisedState(context, context3.getSearchConsole()));
	}
	
	@Override
	public boolean isPaused() {
		return true;
	}

}
