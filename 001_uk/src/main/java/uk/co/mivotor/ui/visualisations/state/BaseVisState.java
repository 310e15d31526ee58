/*
 * Default behaviour shared by the visualisation states: any event a state does not override is
 * logged as a warning and otherwise ignored, so a subclass overrides only the transitions that are
 * valid for it. Cancel is the exception: unless a subclass overrides it, it clears pending work
 * through the context and returns to idle.
 */
package uk.co.mivotor.ui.visualisations.state;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.ui.visualisations.JsonResponse;

/**
 * Base class for all states to minimise error logging down type hierarchy
 */
abstract class BaseVisState implements VisState {

    private static final Logger LOG = LogManager.getLogger(BaseVisState.class);

    /**
     * Fixed label used in warning logs and returned by getName.
     */
    private final String stateName;

    /**
     * Context the state acts on; a state changes the current state only by passing a new instance
     * to context.setState.
     */
    protected final VisualisationContext context;

    protected BaseVisState(String stateName, VisualisationContext context) {
        this.stateName = stateName;
        this.context = context;
    }

    @Override
    public String getName() {
        return stateName;
    }

    @Override
    public void loadPage(String css) {
        LOG.warn("Invalid event: loadPage {} in state: {}", css, getName());
    }

    @Override
    public void pageLoaded() {
        LOG.warn("Invalid event: pageLoaded in state: {}", getName());
    }

    @Override
    public void pageLoadFailed() {
        LOG.warn("Invalid event: pageLoadFailed in state: {}", getName());
    }

    @Override
    public void requestJson() {
        LOG.warn("Invalid event: requestJson in state: {}", getName());
    }

    @Override
    public void handleJsonResult(JsonResponse result) {
        LOG.warn("Invalid event: handleJsonResult in state: {}", getName());
    }

    @Override
    public void clear() {
        LOG.warn("Invalid event: clear in state: {}", getName());
    }

    @Override
    public void cancel() {
        // ensure we reset in context
        context.cancelPending();
        // Pending work is cancelled before the state becomes idle; idle only accepts loadPage, so
        // a late pageLoaded or handleJsonResult is logged and dropped.
        context.setState(new IdleState(context));
    }

}
