package uk.co.mivotor.utils.utils;

public interface Task
{
    /**
     * Executes the task.
     */
    void execute();

    /**
     * Cancels the task.
     */
    default void cancel()
    {
    }
}
