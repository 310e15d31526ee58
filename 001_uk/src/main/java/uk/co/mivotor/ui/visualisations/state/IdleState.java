/*
 * Starting state. Only loadPage is accepted: it asks the context to load the page, then waits for
 * the load notification.
 */
package uk.co.mivotor.ui.visualisations.state;

/**
 * Starting state
 */
public final class IdleState extends BaseVisState {

    public IdleState(VisualisationContext context) {
        super("VisIdleState", context);
    }

    @Override
    public final void loadPage(String css) {
        context.loadPage(css);
        context.setState(new AwaitingPageLoadedState(context));
    }

}
