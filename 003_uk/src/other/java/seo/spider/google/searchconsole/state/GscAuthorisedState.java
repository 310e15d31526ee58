/*
 * State for a session that has a usable search console client and no request in flight. Starting a
 * request builds a new session from the configs, callbacks and stored client, sends its first
 * request, then switches the context to the awaiting state. deAuthorize drops back to the
 * not-authorised state. Pause, clear and spider-complete are accepted and ignored instead of
 * logging a warning.
 */
package seo.spider.google.searchconsole.state;

import com.google.api.services.searchconsole.v1.SearchConsole;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;

public final class GscAuthorisedState extends GscRequestState {
    private final SearchConsole searchConsole;

    public GscAuthorisedState(GscRequestContext context, SearchConsole searchConsole) {
        super("GSCRequestMgrAuthorisedState", context);
        this.searchConsole = searchConsole;
    }

    @Override
    public final void deAuthorize() {
        this.context.setState(new GscNotAuthorisedState(this.context));
    }

    @Override
    public final void startRequestingGscData(GSCAccountConfig accountConfig,
                                             SpiderGSCConfig spiderGscConfig,
                                             ApiRequestCallbacks callbacks) {
        GSCAccountConfig config = accountConfig;
        SpiderGSCConfig gscConfig = spiderGscConfig;
        ApiRequestCallbacks apiCallbacks = callbacks;
        GscAuthorisedState context = this;
        GscRequestSession requestData = new GscRequestSession(context.searchConsole, gscConfig, config, apiCallbacks);
        context.sendRequest(requestData);
        // The awaiting state keeps the session, so later pages are added to it.
        context.context.setState(new GscAwaitingResponseState(context.context, requestData));
    }

    @Override
    public final void pauseRequestingGscData() {
    }

    @Override
    public final void clearGscData() {
    }

    @Override
    public final void spiderComplete() {
    }
}
