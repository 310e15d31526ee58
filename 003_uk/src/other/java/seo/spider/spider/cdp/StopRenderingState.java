/*
 * Stops a render before it completes: it halts page loading, turns off DevTools events, then moves
 * to CdpRenderingCompleteState with an outcome string that defaults to "success". Network,
 * interception and page-load events that arrive while stopping are logged and otherwise ignored by
 * this state.
 */
package seo.spider.spider.cdp;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;

public final class StopRenderingState extends CdpState {

    /**
     * Passed unchanged to the completion state.
     */
    private final String outcome;

    public StopRenderingState(final InterceptionContext context) {
        this(context, "success");
    }

    public StopRenderingState(final InterceptionContext context,
                             final String         outcome) {
        super("CdpStopRenderingState", context);
        this.outcome = outcome;
    }

    @Override
    public final void onStateEntry() {
        // Stopping and disabling run in that order on the IO side, and the transition is queued to
        // run only after both.
        getContext().getTaskChain()
                    .thenRunOnIo(this::stopPageLoading)
                    .thenRunOnIo(this::disableCdpEvents)
                    .thenRun(this::finishStopping);
    }

    /**
     * Late events are logged and otherwise dropped, so nothing reacts to a page that is being shut
     * down.
     */
    @Override
    public final void onNetRequestWillBeSent(RequestWillBeSent requestWillBeSent) {
        log("Ignoring onNetRequestWillBeSent");
    }

    @Override
    public final void onNetResponseReceived(ResponseReceived responseReceived) {
        log("Ignoring onNetResponseReceived");
    }

    @Override
    public final void onNetLoadingFailed(LoadingFailed loadingFailed) {
        log("Ignoring onNetLoadingFailed");
    }

    @Override
    public final void onRequestIntercepted(RequestPaused fetchRequestPaused) {
        log("Ignoring requestIntercepted");
    }

    @Override
    public final void onResponseIntercepted(RequestPaused fetchRequestPaused) {
        log("Ignoring responseIntercepted");
    }

    @Override
    public final void onPageLoaded() {
        log("Ignoring onPageLoaded");
    }

    /**
     * Halts any navigation or resource loads still in progress in the tab.
     */
    private void stopPageLoading() {
        log("Stopping page loading");
        getContext().getTab()
                    .getPage()
                    .stopLoading();
    }

    private void disableCdpEvents() {
        log("Disabling cdp events");
        getContext().disableEvents();
    }

    /**
     * Runs last, so the completion state is entered with loading stopped and events already
     * disabled.
     */
    private void finishStopping() {
        log("Stopped");
        transitionTo(new CdpRenderingCompleteState(getContext(), outcome));
    }

}
