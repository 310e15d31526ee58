/*
 * Reacts to the page load outcome: success starts the JSON fetch, and failure returns to idle.
 */
package uk.co.mivotor.ui.visualisations.state;

/**
 * Waiting for a page to be loaded.
 */
final class AwaitingPageLoadedState extends BaseVisState {

    AwaitingPageLoadedState(VisStateContext context) {
        super("VisAwaitingPageLoadedState", context);
    }

    @Override
    public final void pageLoaded() {
        // The state is switched before requesting, so a quick result already finds
        // AwaitingJsonState.
        context.setState(new AwaitingJsonState(context));
        context.requestJson();
    }

    @Override
    public final void pageLoadFailed() {
        context.setState(new IdleState(context));
    }
}
