/*
 * Base of the request state machine: each event method logs an invalid-event warning and does
 * nothing, so subclasses override only the events they accept. The protected helpers hold the
 * shared steps. One sends a session's current request through the context's sender with the
 * context's response handler. The others finish a session with results or with a failure,
 * reporting to the session's callbacks and switching the context to an authorised state. In
 * backfill mode both finish paths also mark the API as done and no longer running.
 */
package seo.spider.google.searchconsole.state;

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
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.utils.utils.Progress;
import seo.spider.google.searchconsole.request.AuthorisedState;

public abstract class GscRequestState {
    private static final Logger logger = LogManager.getLogger(GscRequestState.class);
    private final String stateName;
    /**
     * Shared with subclasses, which use it to reach the sender, handler and storage and to switch
     * state.
     */
    protected GscRequestContext context;

    protected GscRequestState(String stateName, GscRequestContext context) {
        this.stateName = stateName;
        this.context = context;
    }

    public final String getStateName() {
        return this.stateName;
    }

    public void authorize(SearchConsole searchConsole) {
        logger.warn("Invalid event: authorize in state: {}", this.stateName);
    }

    public void deAuthorize() {
        logger.warn("Invalid event: deAuthorize in state: {}", this.stateName);
    }

    public void startRequestingGscData(GSCAccountConfig accountConfig,
                                       SpiderGSCConfig spiderGscConfig,
                                       ApiCallback callbacks) {
        logger.warn("Invalid event: startRequestingGscData in state: {}", this.stateName);
    }

    public void pauseRequestingGscData() {
        logger.warn("Invalid event: pauseRequestingGscData in state: {}", this.stateName);
    }

    public void clearGscData() {
        logger.warn("Invalid event: clearGscData in state: {}", this.stateName);
    }

    public void spiderComplete() {
        logger.warn("Invalid event: spiderComplete in state:{} ", this.stateName);
    }

    /**
     * Only the awaiting state overrides this to return true; every other state here inherits
     * false.
     */
    public boolean isAwaitingResponse() {
        return false;
    }

    public void handleSuccessResponse(List<ApiDataRow> rows) {
        logger.warn("Invalid event: handleGscServiceSuccessResponse in state: {}", this.stateName);
    }

    public void handleFailureResponse(String message) {
        logger.warn("Invalid event: handleGscServiceFailureResponse in state: {}", this.stateName);
    }

    protected final void sendRequest(GscRequestSession requestData) {
        this.context.getRequestHandler().send(requestData.getRequestData(), this.context.getResponseHandler());
    }

    protected final void handleData(GscRequestSession requestData) {
        // Formats the row count in the default locale, so 25000 is logged as 25,000 in an English
        // locale.
        logger.info(() -> "Got GSC data with " + NumberFormat.getInstance().format(requestData.getRowCount()) + " rows");
        this.updateBackfillStatus(requestData);
        // Progress 1.0 marks the run as fully complete before the results are handed over.
        requestData.getCallbacks().setProgress(API.API_GSC, new Progress(1.0, "GSC"));
        requestData.getCallbacks().onResults(requestData.getResults());
        this.context.setState(new AuthorisedState(this.context, requestData.getSearchConsole()));
    }

    protected final void handleFailure(GscRequestSession requestData, String message) {
        this.updateBackfillStatus(requestData);
        // The failure is reported with an empty result list and the message, which can be null
        // when the underlying exception had none.
        requestData.getCallbacks().onFailure(Collections.emptyList(), message);
        this.context.setState(new AuthorisedState(this.context, requestData.getSearchConsole()));
    }

    private void updateBackfillStatus(GscRequestSession requestData) {
        // Outside backfill mode nothing happens here; in backfill the final progress, done mark
        // and running flag are set, so the run shows as finished whether it succeeded or failed.
        if (this.context.getCrawlMode() == ApiRunType.BACKFILL) {
            requestData.getCallbacks().setFinalProgress(API.API_GSC, new Progress(1.0, ""));
            requestData.getCallbacks().markDone(API.API_GSC);
            requestData.getCallbacks().setRunning(API.API_GSC, false);
        }
    }
}
