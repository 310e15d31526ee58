/*
 * State while one page request is in flight. A successful page is added to the session and stored.
 * Then either the finished results are delivered, or the next page is requested while the context
 * stays in this state. A failure goes through the shared failure path. Pausing moves to the
 * paused-awaiting state, which still expects this in-flight response.
 */
package seo.spider.google.searchconsole.state;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

public final class GscAwaitingResponseState extends GscRequestState {
    private final GscRequestSession requestData;

    public GscAwaitingResponseState(GscRequestContext context, GscRequestSession requestData) {
        super("GSCRequestMgrAwaitingGSCServiceResponseState", context);
        this.requestData = requestData;
    }

    @Override
    public final boolean isAwaitingResponse() {
        return true;
    }

    @Override
    public final void pauseRequestingGscData() {
        this.context.setState(new GscPausedAwaitingResponseState(this.context, this.requestData));
    }

    @Override
    public final void handleSuccessResponse(List<ApiDataRow> rows) {
        this.requestData.addRows(rows, this.context.getStorage());
        if (this.requestData.isComplete()) {
            this.handleData(this.requestData);
        } else {
            this.sendRequest(this.requestData);
        }

    }

    @Override
    public final void handleFailureResponse(String message) {
        this.handleFailure(this.requestData, message);
    }
}
