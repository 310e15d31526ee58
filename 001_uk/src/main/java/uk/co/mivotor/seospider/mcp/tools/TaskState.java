package uk.co.mivotor.seospider.mcp.tools;

/**
 * The state of a background task.
 */
public enum TaskState {
    /**
     * The state before any task has been run.
     */
    IDLE,
    RUNNING,
    SUCCEEDED,
    FAILED
}
