/*
 * Adapts a crawl Action into a JavaFX Task<Void>. call() runs the action; any exception is logged
 * through CrawlProjectActions' logger and rethrown, which puts the task into the failed state and
 * sets its exceptionProperty.
 */
package uk.co.mivotor.ui.crawls;

import javafx.concurrent.Task;

/**
 * Runs a project action, logging any exception before rethrowing it.
 */
final class CrawlProjectTask extends Task<Void> {
    private final Action action;

    CrawlProjectTask(Action action) {
        this.action = action;
    }

    private Void execute() {
        try {
            action.run();
        } catch (Exception violation) {
            CrawlProjectActions.LOG.error(() -> "CrawlProjectTask failed to execute runnable " + violation, violation);
            throw violation;
        }
        return null;
    }

    @Override
    protected Void call() {
        return execute();
    }
}
