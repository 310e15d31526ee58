package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A request has been sent to GSC, the request manager is waiting for a response
 * to it. Can be stopped/paused at any time.
 *
 */
public final class GscAwaitingResponseState extends RequestState {
	private static final Logger log = LogManager.getLogger(GscAwaitingResponseState.class);
	private final GscRequestContext context4;
	
	/**
	 * Instantiates a new Gsc response state.
	 * @param s the request manager
	 * @param ctx the context
	 */
	public GscAwaitingResponseState(final StateContext s, final GscRequestContext ctx) {
		super("GSCRequestMgrAwaitingGSCServiceResponseState", s);
		context4 = ctx;
	}

	@Override
	public void deAuthorize() {
		log.warn("GSC disconnected while awaiting response");
		// The reply still on its way is ignored, so a late answer cannot change whatever state
		// comes next.
		context.getResponseFilter().ignoreNextResponse();
		processEmptyResponse(context4);
	}

	@Override
	public void pauseRequesting() {
		// The request stays in flight; the paused state decides what to do with its reply.
		context.setState(new GscPausedAwaitingServiceState(context, context4));
	}

	@Override
	public boolean isPaused() {
		return true;
	}

	@Override
	public void handleSuccessResponse(final List<ApiDataRow> rows) {
		// Keep fetching pages until the context reports finished, then pass on every row
		// collected.
		context4.appendRows(rows, context.getStorage());
		if (context4.isFinished()) {
			processRows(context4);
		} else {
			sendRequest(context4);
		}
	}

	@Override
	public void handleFailureResponse(final String errorMessage) {
		processErrorResponse(context4, errorMessage);
	}
}
