package uk.co.mivotor.utils.W.h;

/**
 * Callback run in response to a selection.
 */
public interface SelectionAction {
    /** Perform the action. */
    void perform();
}
