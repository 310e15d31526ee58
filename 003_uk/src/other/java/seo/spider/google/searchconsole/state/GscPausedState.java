/*
 * State after a pause once the in-flight response has come back; it keeps the session but accepts
 * only clearing the data, which returns to the authorised state with the session's client.
 */
package seo.spider.google.searchconsole.state;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GscPausedState extends GscRequestState {
    private static Logger logger = LogManager.getLogger(GscPausedState.class);
    private final GscRequestSession requestData;

    public GscPausedState(GscRequestContext fsm, GscRequestSession requestData) {
        super("GSCRequestMgrPausedState", fsm);
        this.requestData = requestData;
    }

    @Override
    public final void clearGscData() {
        this.context.setState(new GscAuthorisedState(this.context, this.requestData.getSearchConsole()));
    }
}
