/*
 * Abstract CDP state that routes each network event to handleEvent and decides what to do with
 * each paused request. A paused request is passed through only when it is a main-frame document
 * with an allowed method and a URL that is not excluded. Every other paused request goes to
 * handleRequest with its headers as a map. Requests handed back through handlePausedRequest are
 * simply continued, and reset has nothing to clear.
 */
package seo.spider.spider.cdp;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;

/**
 * Base state that only handles CDP events relating to requests.
 */
abstract class CdpRequestHandler extends CdpState {

    protected CdpRequestHandler(String name, InterceptionContext context) {
        super(name, context);
    }

    @Override
    public void onRequestWillBeSent(RequestWillBeSent e) {
        handleEvent(e);
    }

    @Override
    public void onResponseReceived(ResponseReceived e) {
        handleEvent(e);
    }

    @Override
    public void onLoadingFailed(LoadingFailed e) {
        handleEvent(e);
    }

    @Override
    public void onRequestPaused(RequestPaused e) {
        // All four conditions must hold for pass-through; failing any one sends the request to
        // handleRequest.
        if (RequestFilters.isDocument(e) && getContext().isMainFrame(e.getFrameId()) && !getContext().isExcludedUrl(e.getRequest().getUrl())
                && RequestFilters.hasAllowedMethod(e)) {
            passThrough(e);
        } else {
            handleRequest(e, HeaderEntries.toHeaderMap(e.getRequest().getHeaders()));
        }
    }

    @Override
    public void handlePausedRequest(RequestPaused e) {
        continueRequest(e);
    }

    @Override
    public void onReset() {
    }
}
