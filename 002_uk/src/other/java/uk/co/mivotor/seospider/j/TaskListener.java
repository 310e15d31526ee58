/*
 * Callback that receives a finished task's outcome.
 */
package uk.co.mivotor.seospider.j;

public interface TaskListener {
    void taskFinished(TaskResult taskResult);
}
