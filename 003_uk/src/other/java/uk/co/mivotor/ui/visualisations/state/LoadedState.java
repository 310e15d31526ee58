/*
 * State after the JSON result arrives: it clears the view in place, refetches JSON or loads
 * another page.
 */
package uk.co.mivotor.ui.visualisations.state;

/**
 * Visualisation data has been fully loaded.
 */
final class LoadedState extends BaseVisState {

    LoadedState(VisStateContext context) {
        super("VisLoadedState", context);
    }

    @Override
    public final void clear() {
        // The state stays Loaded, so a later requestJson or loadPage is still accepted.
        context.clearView();
    }

    @Override
    public final void requestJson() {
        context.requestJson();
        context.setState(new AwaitingJsonState(context));
    }

    @Override
    public final void loadPage(String page) {
        context.loadPage(page);
        context.setState(new AwaitingPageLoadedState(context));
    }
}
