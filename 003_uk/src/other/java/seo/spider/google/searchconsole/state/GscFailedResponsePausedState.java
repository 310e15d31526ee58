/*
 * State after a failure arrived while paused; it keeps the session and message and accepts only
 * clearing the data, which returns to the authorised state with the session's client without
 * calling the failure callback.
 */
package seo.spider.google.searchconsole.state;

public final class GscFailedResponsePausedState extends GscRequestState {
    private final GscRequestSession requestData;
    private final String failureMessage;

    public GscFailedResponsePausedState(GscRequestContext context, GscRequestSession requestData, String failureMessage) {
        super("GSCRequestMgrServiceResponseFailedPausedState", context);
        this.requestData = requestData;
        this.failureMessage = failureMessage;
    }

    @Override
    public final void clearGscData() {
        this.context.setState(new GscAuthorisedState(this.context, this.requestData.getSearchConsole()));
    }
}
