/*
 * Starting state that accepts only a page load request or cancel; loading moves to
 * AwaitingPageLoadedState.
 */
package uk.co.mivotor.ui.visualisations.state;

/** Idle state, with no page loading. */
public final class IdleState extends BaseVisState {

    public IdleState(VisStateContext context) {
        super("VisIdleState", context);
    }

    @Override
    public final void loadPage(String page) {
        context.loadPage(page);
        context.setState(new AwaitingPageLoadedState(context));
    }
}
