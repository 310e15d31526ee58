/*
 * Two execution modes, each with a fixed integer priority: ASYNC carries 2, SYNC carries 0.
 */
package uk.co.mivotor.seospider.api.execution;

public enum ExecutionMode {
    ASYNC(2),
    SYNC(0);

    private final int priority;

    ExecutionMode(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }
}
