/*
 * Outcome of a task: it succeeded or the user cancelled it.
 */
package uk.co.mivotor.seospider.j;

public enum TaskResult {
    SUCCESS, USER_CANCELLED;
}
