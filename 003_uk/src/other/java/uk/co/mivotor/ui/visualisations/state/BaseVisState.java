/*
 * Default behaviour shared by the visualisation states: every event other than cancel is only
 * logged as a warning and leaves the current state unchanged, so each subclass overrides just the
 * events it accepts.
 */
package uk.co.mivotor.ui.visualisations.state;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.ui.visualisations.ExportResult;

/**
 * Base class for {@link VisState}s that provides stub implementations of all interface methods,
 * logging a warning for invalid/unexpected events.
 */
abstract class BaseVisState implements VisState {

    private static final Logger logger = LogManager.getLogger(BaseVisState.class);

    /**
     * Fixed label used in the warnings and returned by getName.
     */
    private final String name;

    /** Context for this {@link VisState}. */
    protected final VisStateContext context;

    protected BaseVisState(String name, VisStateContext context) {
        this.name = name;
        this.context = context;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void loadPage(String page) {
        logger.warn("Invalid event: loadPage {} in state: {}", page, getName());
    }

    @Override
    public void pageLoaded() {
        logger.warn("Invalid event: pageLoaded in state: {}", getName());
    }

    @Override
    public void pageLoadFailed() {
        logger.warn("Invalid event: pageLoadFailed in state: {}", getName());
    }

    @Override
    public void requestJson() {
        logger.warn("Invalid event: requestJson in state: {}", getName());
    }

    @Override
    public void handleJsonResult(ExportResult result) {
        logger.warn("Invalid event: handleJsonResult in state: {}", getName());
    }

    @Override
    public void clear() {
        logger.warn("Invalid event: clear in state: {}", getName());
    }

    /**
     * Unlike the other defaults, cancel acts in every state that does not override it: the load is
     * cancelled through the context and the machine returns to a fresh IdleState.
     */
    @Override
    public void cancel() {
        context.cancelLoad();
        context.setState(new IdleState(context));
    }
}
