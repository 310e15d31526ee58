/*
 * Holds once JSON has been handled. Clear empties the view but stays loaded, requestJson fetches
 * again and awaits the result, and loadPage starts a new page load.
 */
package uk.co.mivotor.ui.visualisations.state;

/**
 * JSON has been received
 */
final class LoadedState extends BaseVisState {

    LoadedState(VisualisationContext context) {
        super("VisLoadedState", context);
    }

    @Override
    public final void clear() {
        context.clearView();
    }

    @Override
    public final void requestJson() {
        context.fetchJson();
        context.setState(new AwaitingJsonState(context));
    }

    @Override
    public final void loadPage(String page) {
        context.loadPage(page);
        context.setState(new AwaitingPageLoadedState(context));
    }

}
