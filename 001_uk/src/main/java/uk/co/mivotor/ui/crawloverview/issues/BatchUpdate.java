package uk.co.mivotor.ui.crawloverview.issues;

/**
 * Start and end markers that the issue table puts around a reload of its rows, so the row changes
 * in between can be handled as one update.
 */
interface BatchUpdate {

    /**
     * Called before the first row change of a reload.
     */
    void start();

    /**
     * Called after the last row change; always paired with start.
     */
    void end();
}
