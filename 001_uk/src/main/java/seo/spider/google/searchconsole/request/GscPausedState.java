/*
 * State for a paused manager with no request outstanding; it keeps the context of the last run.
 * Deauthorising and clearing need no response filtering because nothing is in flight.
 */
package seo.spider.google.searchconsole.request;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ApiCallback;

/**
 * The request manager is currently paused and not waiting for any response.
 *
 */
public final class GscPausedState extends RequestState {
	private static final Logger log = LogManager.getLogger(GscPausedState.class);

	private final GscRequestContext context2;

	/**
	 * Instantiates a new Gsc paused state.
	 *
	 * @param s  the request manager
	 * @param ctx  the context
	 */
	public GscPausedState(final StateContext s, final GscRequestContext ctx) {
		super("GSCRequestMgrPausedState", s);
		context2 = ctx;
	}

	@Override
	public void deAuthorize() {
		processEmptyResponse(context2);
	}

	@Override
	public void startRequesting(final GSCAccountConfig accountConfig,
			final SpiderGSCConfig config, final ApiCallback listener) {
		GscRequestContext ctx = context2;
		// The same account and config resume the kept context where it stopped; otherwise a new
		// context starts with zero results.
		if (context2.isConfigChanged(accountConfig, config)) {
			ctx = new GscRequestContext(context2.getSearchConsole(), config, accountConfig, listener);
		}
		// A new context starts unfinished, so the else branch is reached only when the kept
		// context already holds its final page.
		if (!ctx.isFinished()) {
			sendRequest(ctx);
			context.setState(new GscAwaitingResponseState(context, ctx));
		} else {
			log.info("Finished all requests");
			processRows(ctx);
		}
	}

	@Override
	public void clearData() {
		context.setState(new AuthorisedState(context, context2.getSearchConsole()));
	}

	@Override
	public boolean isPaused() {
		return true;
	}

}
