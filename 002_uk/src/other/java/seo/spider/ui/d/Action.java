package seo.spider.ui.d;

/**
 * An action that is run by {@link LoggingState}.
 */
interface Action {
    /**
     * Runs without a result; exceptions it throws are caught and reported by LoggingState.
     */
    void run();
}
