/*
 * State after a pause while a request was still in flight. When the response arrives it is not
 * added to the session: success moves to the paused state, and failure moves to the failed-paused
 * state with its message. Clearing instead sets the response handler's skip flag so the pending
 * response is dropped, then returns to the authorised state.
 */
package seo.spider.google.searchconsole.state;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

public final class GscPausedAwaitingResponseState extends GscRequestState {
    private final GscRequestSession requestData;

    public GscPausedAwaitingResponseState(GscRequestContext context, GscRequestSession requestData) {
        super("GSCRequestMgrPausedAwaitingGAServiceResponseState", context);
        this.requestData = requestData;
    }

    @Override
    public final void handleSuccessResponse(List<ApiDataRow> rows) {
        this.context.setState(new GscPausedState(this.context, this.requestData));
    }

    @Override
    public final void handleFailureResponse(String message) {
        this.context.setState(new GscFailedResponsePausedState(this.context, this.requestData, message));
    }

    @Override
    public final void clearGscData() {
        this.context.getResponseHandler().skipNextResponse();
        this.context.setState(new GscAuthorisedState(this.context, this.requestData.getSearchConsole()));
    }
}
