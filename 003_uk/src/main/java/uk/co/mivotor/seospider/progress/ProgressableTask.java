package uk.co.mivotor.seospider.progress;

/**
 * A unit of work driven step by step by a caller that shows progress between steps.
 */
public interface ProgressableTask {
    /**
     * Gets the total number of steps this task will take to complete.
     *
     * @return returns the number of steps required to complete this task
     */
    int getLoopCount();

    /**
     * Runs the next step of this task.
     *
     * @return {@code true} if further steps remain, {@code false} if at the last step or finished
     */
    boolean runStep();

    /**
     * Cancels the execution of the task.
     * Waits for a running step to complete (if there is one)
     */
    void cancel();

    /**
     * Get Title of the Task. This is the value shown in the status text
     * @return the title of this task
     */
    String getTitle();

    /**
     * Get the name of the Task, used for logging.
     * @return the name of this task.
     */
    String getName();

    String getStatusText();

    String getDetailedStatusText();
}
