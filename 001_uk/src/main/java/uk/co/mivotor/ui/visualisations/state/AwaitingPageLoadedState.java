/*
 * Waits for notice that the page has loaded. Success moves to awaiting JSON and starts a fetch;
 * failure falls back to idle.
 */
package uk.co.mivotor.ui.visualisations.state;

/**
 * Awaiting notification that the page has been loaded
 */
final class AwaitingPageLoadedState extends BaseVisState {

    AwaitingPageLoadedState(VisualisationContext context) {
        super("VisAwaitingPageLoadedState", context);
    }

    @Override
    public final void pageLoaded() {
        // The state is switched before the fetch starts, so the awaiting-JSON state is already
        // current when a result comes back.
        context.setState(new AwaitingJsonState(context));
        context.fetchJson();
    }

    @Override
    public final void pageLoadFailed() {
        context.setState(new IdleState(context));
    }

}
