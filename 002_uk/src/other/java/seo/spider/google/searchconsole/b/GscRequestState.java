/*
 * Base of the request state machine. Every event method logs an invalid-event warning unless a
 * subclass overrides it, so each state handles only the events that apply to it. Subclasses share
 * helpers that send the context's current request through the manager and that end a fetch. Ending
 * a fetch reports success or failure to the context's status object and then replaces the state
 * with a new id406866189 built from the same Search Console client.
 */
package seo.spider.google.searchconsole.b;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id1801461608;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.utils.utils.id1442529552;

public abstract class GscRequestState {

	private static final Logger LOGGER = LogManager.getLogger(GscRequestState.class);

	private final String mName;
	/**
	 * Owner whose current state changes through setState; a state switches by building its
	 * successor and handing it over.
	 */
	protected GscRequestManager mManager;

	protected GscRequestState(String pName, GscRequestManager pManager) {
		this.mName = pName;
		this.mManager = pManager;
	}

	public final String getName() {
		return this.mName;
	}

	public void authorize(SearchConsole pSearchConsole) {
		LOGGER.warn("Invalid event: authorize in state: {}", this.mName);
	}

	public void deAuthorize() {
		LOGGER.warn("Invalid event: deAuthorize in state: {}", this.mName);
	}

	public void startRequestingGscData(GSCAccountConfig pAccountConfig, SpiderGSCConfig pConfig,
	                                   id617849390 pStatus) {
		LOGGER.warn("Invalid event: startRequestingGscData in state: {}", this.mName);
	}

	public void pauseRequestingGscData() {
		LOGGER.warn("Invalid event: pauseRequestingGscData in state: {}", this.mName);
	}

	public void clearGscData() {
		LOGGER.warn("Invalid event: clearGscData in state: {}", this.mName);
	}

	public void spiderComplete() {
		LOGGER.warn("Invalid event: spiderComplete in state:{} ", this.mName);
	}

	/**
	 * Returns false unless a subclass overrides it, as the awaiting-response state does.
	 */
	public boolean isAwaitingResponse() {
		return false;
	}

	public void handleGscServiceSuccessResponse(List<ApiDataRow> pRows) {
		LOGGER.warn("Invalid event: handleGscServiceSuccessResponse in state: {}", this.mName);
	}

	public void handleGscServiceFailureResponse(String pFailureReason) {
		LOGGER.warn("Invalid event: handleGscServiceFailureResponse in state: {}", this.mName);
	}

	protected final void sendRequest(GscRequestContext pContext) {
		// Sends through the manager's handler and callback rather than through this state, so the
		// state keeps no reference to the pending request.
		this.mManager.getRequestHandler().sendRequest(pContext.getRequestData(),
				this.mManager.getResponseCallback());
	}

	protected final void finishWithSuccess(GscRequestContext pContext) {
		LOGGER.info(
				() -> "Got GSC data with " + NumberFormat.getInstance().format(
						pContext.getTotalResults()) + " rows");

		// Runs before the results are reported, so in backfill mode the status is updated first on
		// both success and failure.
		this.updateBackfillStatus(pContext);

		pContext.getStatus().id1986286646(API.API_GSC,
				new id1442529552(1.0, "GSC"));
		pContext.getStatus().id1986286646(pContext.getResults());
		this.mManager.setState(
				new id406866189(this.mManager, pContext.getSearchConsole()));
	}

	protected final void finishWithFailure(GscRequestContext pContext, String pFailureReason) {
		this.updateBackfillStatus(pContext);

		pContext.getStatus().id1986286646(Collections.emptyList(),
				pFailureReason);
		this.mManager.setState(
				new id406866189(this.mManager, pContext.getSearchConsole()));
	}

	private void updateBackfillStatus(GscRequestContext pContext) {
		// Only a backfill crawl gets these extra status updates; other crawl modes skip them.
		if (this.mManager.getCrawlMode() == id1801461608.BACKFILL) {
			pContext.getStatus().id142006137(API.API_GSC,
					new id1442529552(1.0, ""));
			pContext.getStatus().id1986286646(API.API_GSC);
			pContext.getStatus().id1986286646(API.API_GSC, false);
		}
	}

}
