/*
 * Runs closeServer on the McpServerController given at construction as a JavaFX Task that yields
 * no value; a null controller is rejected in the constructor.
 */
package uk.co.mivotor.seospider.ui.preferences;

import java.util.Objects;

import javafx.concurrent.Task;

/**
 * Background task that closes the MCP server.
 */
final class BackgroundCallTask extends Task<Void> {

    private McpServerController target;

    BackgroundCallTask(McpServerController target) {
        Objects.requireNonNull(target);
        this.target = target;
    }

    @Override
    protected final Void call() {
        target.closeServer();
        return null;
    }
}
