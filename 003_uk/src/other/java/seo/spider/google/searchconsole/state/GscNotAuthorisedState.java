/*
 * State with no search console client. Only authorize changes anything, moving to the authorised
 * state with the given client. Start, pause, clear and spider-complete are swallowed silently
 * instead of logging the base-class warning. deAuthorize falls through to that warning.
 */
package seo.spider.google.searchconsole.state;

import com.google.api.services.searchconsole.v1.SearchConsole;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;

public final class GscNotAuthorisedState extends GscRequestState {
    public GscNotAuthorisedState(GscRequestContext context) {
        super("GSCRequestMgrNotAuthorisedState", context);
    }

    @Override
    public final void authorize(SearchConsole searchConsole) {
        this.context.setState(new GscAuthorisedState(this.context, searchConsole));
    }

    @Override
    public final void startRequestingGscData(GSCAccountConfig accountConfig,
                                             SpiderGSCConfig spiderGscConfig,
                                             ApiRequestCallbacks callbacks) {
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
