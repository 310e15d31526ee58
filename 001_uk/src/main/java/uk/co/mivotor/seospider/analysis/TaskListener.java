package uk.co.mivotor.seospider.analysis;

/**
 * Callback for notifying that task has finished.
 *
 */
public interface TaskListener {

    /** Called when the task is complete */
    void taskFinished(TaskOutcome outcome);

}
